/*
 * Shows a calendar picker that runs from two months ago to the end of the current month, with
 * single-date selection. Back taps and date picks go to separate listener classes. While a dialog
 * is showing, onConfigurationChanged unfixes the picker's dimensions before a change and posts a
 * runnable for after it. Page and session events go to the analytics agent in onResume and
 * onPause.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.timessquare.CalendarPickerView;
import com.renrarix.cane.ui.view.timessquare.CalendarPickerView.SelectionMode;

import java.util.Calendar;

public class TimesSquareActivity extends BaseActivity {

	private CalendarPickerView calendarView;
	/**
	 * The dialog's picker, which onConfigurationChanged works on; calendarView is the one onCreate
	 * fills in.
	 */
	CalendarPickerView pickerView;
	
	static final String TAG = TimesSquareActivity.class.getSimpleName();
	/**
	 * A configuration change touches pickerView only while this dialog is showing.
	 */
	private AlertDialog dialog;

	/**
	 * While the dialog is showing, unfixDimens is called before the framework applies the new
	 * configuration. The runnable is posted so that it runs only after this callback has returned.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    boolean alertShowing = dialog != null && dialog.isShowing();
	    if (alertShowing) {
	      Log.d(TAG, "Config change: unfix the dimens so I'll get remeasured!");
	      pickerView.unfixDimens();
	    }

	    super.onConfigurationChanged(newConfig);

	    if (alertShowing) {
	      pickerView.post(new TimesSquareConfigChangeRunnable(this));
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_times_square);
		final Calendar monthLastDay = Calendar.getInstance();
		// The last day of the current month at 23:59:59. For example, on 10 March it is 31 March
		// 23:59:59.
		int lastDay = monthLastDay.getActualMaximum(Calendar.DAY_OF_MONTH);
		monthLastDay.set(monthLastDay.get(Calendar.YEAR), monthLastDay.get(Calendar.MONTH), lastDay, 23, 59, 59);
		
		final Calendar twoMonthsBack = Calendar.getInstance();
		// add keeps the current time of day, so at 14:00 on the 10th of a month the range starts
		// at 14:00 on the 10th two months earlier.
		twoMonthsBack.add(Calendar.MONTH, -2);
		
		final Calendar today = Calendar.getInstance();
		
		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		calendarView.selectDateRange(twoMonthsBack.getTime(), monthLastDay.getTime()).setSelectionMode(SelectionMode.SINGLE);
		findViewById(R.id.back).setOnClickListener(new TimesSquareBackClickListener(this));
		calendarView.setOnDateSelectedListener(new TimesSquareDateListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd is called before onPause, mirroring onPageStart before onResume.
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
