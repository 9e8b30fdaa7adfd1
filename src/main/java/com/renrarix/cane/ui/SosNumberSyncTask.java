/*
 * Deletes every locally stored SOS number for the current cane's IMEI on a background thread; the
 * load handler runs it when the server returns no list. The returned 0 is not acted on.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;

import db.SosNumberDao;

class SosNumberSyncTask extends AsyncTask<String, Void, Long> {

	final SosNumberListActivity activity;
	
	SosNumberSyncTask(SosNumberListActivity activity) {
		this.activity = activity;
	}
	
	protected Long syncSosNumbers(String... args) {
		SosNumberDao dao = new SosNumberDao(activity);
		
		dao.deleteByImei(activity.caneInfo.getImei());
		
		return 0L;
	}

	@Override
	protected Long doInBackground(String... args) {
		return syncSosNumbers(args);
	}

	@Override
	protected void onPostExecute(Long result) {
		onSyncFinished(result);
	}
	
	//run on UI thread
	protected void onSyncFinished(Long result) {
		super.onPostExecute(result);
	}
	
}
