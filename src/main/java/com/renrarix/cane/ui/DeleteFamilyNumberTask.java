/*
 * Removes one confirmed family number from the local database on a background thread. It then
 * posts message 279 with the list position, and FamilyNumberListHandler drops that row from the
 * adapter and shows the success toast.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import db.FamilyNumberDao;
import com.renrarix.cane.db.model.FamilyNumber;

class DeleteFamilyNumberTask extends AsyncTask<FamilyNumber, Integer, Integer> {
	final FamilyNumberListActivity activity;
	private int position;

	public DeleteFamilyNumberTask(FamilyNumberListActivity act, int pos) {
		super();
		this.activity = act;
		this.position = pos;
	}

	protected Integer deleteInBackground(FamilyNumber... params) {
		FamilyNumberDao dao = new FamilyNumberDao(activity);
		FamilyNumber number = params[0];
		// Deletes by the IMEI stored on the entry, the activity's current user name and the
		// number; only params[0] is used.
		return dao.deleteFamilyNumber(number.getImei(), activity.currentUserName, number.getFamilyNumber());
	}

	protected void postResult(Integer result) {
		super.onPostExecute(result);
		Message msg = activity.handler.obtainMessage();
		msg.what = 279;
		msg.obj = position;
		activity.handler.sendMessage(msg);

	}

	protected Integer doInBackground(FamilyNumber... params) {
		return deleteInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onPostExecute(Integer result) {
		postResult(result);
	}

}
