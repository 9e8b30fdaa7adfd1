/*
 * Writes a list of locations through LocationDao on a background thread; the returned 0 carries no
 * meaning, and onPostExecute only calls the superclass.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;

import db.LocationDao;
import com.renrarix.cane.db.model.UserLocation;

import java.util.ArrayList;

class SaveLocationsTask extends AsyncTask<String, Void, Integer> {
	final MainActivity activity;
	/**
	 * The list is held by reference, so any change made to it before the background step runs is
	 * saved too.
	 */
	private ArrayList<UserLocation> locations;

	public SaveLocationsTask(MainActivity activity,
			ArrayList<UserLocation> locations) {
		super();
		this.activity = activity;
		this.locations = locations;
	}

	@Override
	protected Integer doInBackground(String... params) {

		new LocationDao(activity).saveLocations(locations);
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
