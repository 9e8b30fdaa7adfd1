/*
 * Deletes every stored family number for the cane's IMEI on a background thread, ignoring the
 * string arguments and always returning 0.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;

import db.FamilyNumberDao;

class ResetFamilyNumbersTask extends AsyncTask<String, Integer, Long> {

	final FamilyNumberListActivity activity;

	ResetFamilyNumbersTask(FamilyNumberListActivity act) {
		super();
		activity = act;
	}

	protected Long resetNumbersInBackground(String... params) {
		FamilyNumberDao dao = new FamilyNumberDao(activity);
		dao.deleteByImei(activity.caneInfo.getImei());
		return 0l;
	}

	protected void postResult(Long result) {
		super.onPostExecute(result);
	}

	protected Long doInBackground(String... params) {
		return resetNumbersInBackground(params);
	}

	protected void onPostExecute(Long result) {
		postResult(result);
	}
}
