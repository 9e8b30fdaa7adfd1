/*
 * Turns a picked date into a one-day time range and returns it to the caller as startTime and
 * endTime extras with RESULT_OK, then closes the screen.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.timessquare.DateSelectionCallback;

import java.util.Date;

class TimesSquareDateListener implements DateSelectionCallback {

	final TimesSquareActivity activity;
	
	TimesSquareDateListener(TimesSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSelected(Date date) {
		Log.d(TimesSquareActivity.TAG, "onDateSelected date : " + date.getTime());
		
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		// Clearing the hour, minute, second and millisecond gives local midnight at the start of
		// the picked day.
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calendar.set(java.util.Calendar.SECOND, 0);
		calendar.set(java.util.Calendar.MINUTE, 0);
		calendar.set(java.util.Calendar.MILLISECOND, 0);
		long startTime = calendar.getTimeInMillis();
		
		// A lenient Calendar rolls HOUR_OF_DAY 24 to the next midnight, so day D yields midnight
		// of D to midnight of D+1, usually 86,400,000 ms apart.
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 24);
		long endTime = calendar.getTimeInMillis();
		
		Intent intent = new Intent();
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	public void onDateUnselected(Date date) {
	}

}
