/*
 * Logs and then calls fixDimens on the activity's pickerView; the log text ties this to the end of
 * a configuration change.
 */
package com.renrarix.cane.ui;

import android.util.Log;

class TimesSquareConfigChangeRunnable implements Runnable {

	final TimesSquareActivity activity;
	
	TimesSquareConfigChangeRunnable(TimesSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Log.d(TimesSquareActivity.TAG, "Config change done: re-fix the dimens!");
		
		activity.pickerView.fixDimens();
	}
	
}
