/*
 * Stores a list of SOS numbers in the local database on a background thread, each stamped with the
 * current cane's IMEI and user name.
 */
package com.renrarix.cane.ui;

import android.os.AsyncTask;

import db.SosNumberDao;
import com.renrarix.cane.db.model.SosNumber;
import util.AppUtils;

import java.util.ArrayList;

class SaveSosNumbersTask extends AsyncTask<String, Void, Long> {

	final SosNumberListActivity activity;
	
	private ArrayList<SosNumber> numbers;
	
	public SaveSosNumbersTask(SosNumberListActivity activity, ArrayList<SosNumber> numbers) {
		this.activity = activity;
		this.numbers = numbers;
	}
	
	protected Long saveSosNumbers(String... args) {
		// An empty list writes nothing and returns -1; otherwise every item is stamped before
		// replaceAll and 0 is returned. The execute arguments are not read, and the result is not
		// acted on.
		if (!AppUtils.isEmptyCollection(numbers)) {
			for (int index = 0; index < numbers.size(); index++) {
				final SosNumber item = numbers.get(index);
				item.setImei(activity.caneInfo.getImei());
				item.setUserName(activity.currentUserName);
			}
			
			SosNumberDao dao = new SosNumberDao(activity);
			dao.replaceAll(numbers, activity.caneInfo.getImei());
			
			return 0L;
		}
		
		return -1L;
	}

	@Override
	protected Long doInBackground(String... args) {
		return saveSosNumbers(args);
	}

	@Override
	protected void onPostExecute(Long result) {
		onSaveFinished(result);
	}
	
	//run on UI thread
	protected void onSaveFinished(Long result) {
		super.onPostExecute(result);
	}
	
}
