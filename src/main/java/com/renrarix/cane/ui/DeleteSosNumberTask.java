/*
 * Removes one SOS number from the local database off the UI thread, matched by its IMEI, the
 * activity's current user name and the number itself. It then asks the list handler to drop the
 * row at the stored position.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import db.SosNumberDao;
import com.renrarix.cane.db.model.SosNumber;

class DeleteSosNumberTask extends AsyncTask<SosNumber, Void, Integer> {

	final SosNumberListActivity activity;
	private int position;
	
	public DeleteSosNumberTask(SosNumberListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected Integer deleteSosNumber(SosNumber... args) {
		SosNumberDao dao = new SosNumberDao(activity);
		
		SosNumber number = args[0];
		return dao.deleteByImeiUserAndNumber(number.getImei(), activity.currentUserName, number.getSosNumber());
	}

	@Override
	protected Integer doInBackground(SosNumber... args) {
		return deleteSosNumber(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onDeleteFinished(result);
	}
	
	protected void onDeleteFinished(Integer result) {
		super.onPostExecute(result);
		
		// Message 279 carries the adapter position in obj, and the list handler removes that
		// index; the DAO's returned count is not passed on.
		final Message msg = activity.handler.obtainMessage();
		msg.what = 279;
		msg.obj = position;
		activity.handler.sendMessage(msg);
	}
	
}
