/*
 * Calls CaneInfoDao.deleteByUserName for the given key on a background thread. The result is
 * always 0, and onPostExecute adds nothing beyond the base call.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.os.AsyncTask;

import db.CaneInfoDao;

public class CaneSyncTask extends AsyncTask<String, Integer, Integer> {
	private Context context;
	/**
	 * The user name whose stored cane rows are deleted.
	 */
	private String key;

	public CaneSyncTask(Context ctx, String key) {
		this.context = ctx;
		this.key = key;
	}

	protected Integer runSync(String... args) {
		CaneInfoDao caneDao = new CaneInfoDao(context);
		caneDao.deleteByUserName(key);
		return 0;
	}

	protected void onSyncResult(Integer results) {
		super.onPostExecute(results);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSyncResult(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return runSync(params);
	}
}
