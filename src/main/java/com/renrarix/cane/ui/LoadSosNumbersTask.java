/*
 * Loads the saved SOS numbers for one IMEI and user from the local database: a loading dialog
 * opens before the query, the query runs in the background, and the result goes back to the list
 * activity.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import db.SosNumberDao;
import com.renrarix.cane.db.model.SosNumber;
import com.renrarix.cane.ui.view.LoadingDialog;
import util.AppUtils;

import java.util.ArrayList;

class LoadSosNumbersTask extends AsyncTask<String, Void, ArrayList<SosNumber>> {

	final SosNumberListActivity activity;
	
	LoadSosNumbersTask(SosNumberListActivity args) {
		this.activity = args;
	}
	
	//Run on UI thread
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show();
	}
	
	protected ArrayList<SosNumber> loadSosNumbers(String... args) {
		SosNumberDao dao = new SosNumberDao(activity);
		// Expects execute(imei, userName) in that order; fewer than two arguments throws
		// ArrayIndexOutOfBoundsException.
		return dao.queryByImeiAndUser(args[0], args[1]);
	}

	@Override
	protected ArrayList<SosNumber> doInBackground(String... args) {
		return loadSosNumbers(args);
	}

	@Override
	protected void onPostExecute(ArrayList<SosNumber> result) {
		onLoadFinished(result);
	}
	
	//run on UI thread
	protected void onLoadFinished(ArrayList<SosNumber> result) {
		super.onPostExecute(result);
		
		// A non-empty list is posted as message 272, which fills the adapter; an empty result
		// falls back to the activity's onRefresh.
		if (!AppUtils.isEmptyCollection(result)) {
			final Message msg = activity.handler.obtainMessage();
			msg.obj = result;
			msg.what = 272;
			activity.handler.sendMessage(msg);
		} else {
			activity.onRefresh();
		}
	}
	
}
