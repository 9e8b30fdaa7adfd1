/*
 * Shares state with MonthView: it reads and replaces selectedDayView, empties and refills
 * selectedDays, and calls dateListener when one is set.
 */
package com.renrarix.cane.ui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renrarix.cane.R;

import java.util.Date;

/**
 * Day cells: moves the highlight to the tapped day, keeps it as the one selected day and tells
 * the date listener. The cell's tag holds the day in milliseconds.
 */
class DayClickListener implements View.OnClickListener {
	final MonthView monthView;

	DayClickListener(MonthView monthView) {
		this.monthView = monthView;
	}

	@Override
	public void onClick(View view) {
		TextView dayView = (TextView) view;
		// On the first tap no day is selected yet, so there is no old cell to reset.
		if (monthView.selectedDayView != null) {
			monthView.selectedDayView.setTextColor(Color.parseColor("#989593"));
			monthView.selectedDayView.setBackgroundResource(R.drawable.background_normal_days);
		}
		dayView.setTextColor(Color.parseColor("#ffffff"));
		dayView.setBackgroundResource(R.drawable.background_day_selected);
		monthView.selectedDayView = dayView;
		// Unboxing throws if the tag is null or not a Long, so every day cell needs one set.
		long millis = (Long) dayView.getTag();
		monthView.selectedDays.clear();
		monthView.selectedDays.add(millis);
		if (monthView.dateListener != null) {
			monthView.dateListener.onDateChanged(new Date(millis));
		}
	}
}
