/*
 * Stores a freshly fetched list of family numbers in the local database on a background thread,
 * replacing what is kept for the cane's IMEI.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;

import db.FamilyNumberDao;
import com.renrarix.cane.db.model.FamilyNumber;
import util.AppUtils;

import java.util.ArrayList;

class SaveFamilyNumbersTask extends AsyncTask<String, Integer, Long> {
	final FamilyNumberListActivity activity;

	public SaveFamilyNumbersTask(FamilyNumberListActivity act, ArrayList numbers) {
		super();
		this.activity = act;
		this.numbers = numbers;
	}

	@SuppressWarnings("rawtypes")
	ArrayList numbers;

	@SuppressWarnings("unchecked")
	protected Long saveNumbersInBackground(String... params) {
		// An empty list writes nothing and returns -1; otherwise the save returns 0.
		if (!AppUtils.isEmptyCollection(numbers)) {
			for (int i = 0; i < numbers.size(); i++) {
				FamilyNumber number = (FamilyNumber) numbers.get(i);
				// Stamps each entry with the cane's IMEI and the current user name before saving;
				// these are the same list objects the adapter shows.
				number.setImei(activity.caneInfo.getImei());
				number.setUserName(activity.currentUserName);
			}
			FamilyNumberDao dao = new FamilyNumberDao(activity);
			dao.replaceAll(numbers, activity.caneInfo.getImei());

			return 0l;
		}

		return -1l;
	}
	
	protected void postResult(Long result) {
		super.onPostExecute(result);
	}

	protected Long doInBackground(String... params) {
		return saveNumbersInBackground(params);
	}

	protected void onPostExecute(Long result) {
		postResult(result);
	}

}
