/*
 * Loads the current user's canes from the local database off the main thread and hands them to the
 * activity's handler. It sends them as message 272, or 273 when none are stored. onPreExecute
 * starts the refresh spinner, and either message makes the handler stop it.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;
import android.os.Message;

import db.CaneInfoDao;
import com.renrarix.cane.db.model.CaneInfo;
import util.AppUtils;

import java.util.ArrayList;

class CaneListLoadTask extends AsyncTask<String, Integer, ArrayList<CaneInfo>> {
	final CaneListActivity activity;

	CaneListLoadTask(CaneListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the background thread through doInBackground and reads currentUserName at that
	 * moment.
	 */
	protected ArrayList<CaneInfo> loadInBackground(String... params) {
		CaneInfoDao caneInfoDao = new CaneInfoDao(activity);
		return caneInfoDao.queryByUserName(activity.currentUserName);
	}

	protected void onCanesLoaded(ArrayList<CaneInfo> canes) {
		// This calls AsyncTask's own onPostExecute, because this class's override would loop back
		// into this method.
		super.onPostExecute(canes);
		// An empty or null result shows an empty list, which also stops the spinner set in
		// onPreExecute.
		if (!AppUtils.isEmptyCollection(canes)) {
			Message msg = activity.handler.obtainMessage();
			msg.obj = canes;
			msg.what = 272;
			activity.handler.sendMessage(msg);
		} else {
			activity.handler.sendEmptyMessage(273);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.refreshLayout.setRefreshing(true);
	}

	@Override
	protected void onPostExecute(ArrayList<CaneInfo> result) {
		onCanesLoaded(result);
	}

	@Override
	protected ArrayList<CaneInfo> doInBackground(String... params) {
		return loadInBackground(params);
	}
}
