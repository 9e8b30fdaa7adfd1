/*
 * Moves the MonthView's shared currentCalendar by one month, sets its slide direction, then
 * redraws through setDate. The direction flag must be set before setDate, which redraws.
 */
package com.renrarix.cane.ui.view;

import android.view.View;

import com.renrarix.cane.R;

import java.util.Calendar;

/**
 * Month arrows: next_month steps one month forward, last_month one back.
 */
class MonthNavClickListener implements View.OnClickListener {
	final MonthView monthView;

	MonthNavClickListener(MonthView monthView) {
		this.monthView = monthView;
	}

	@Override
	public void onClick(View view) {
		// Any clicked view other than next_month counts as a step back.
		boolean next = view.getId() == R.id.next_month;
		// Months clamp the day, so 31 January steps to the end of February.
		monthView.currentCalendar.add(Calendar.MONTH, next ? 1 : -1);
		// A later month comes in from the right.
		monthView.reverse = next;
		monthView.setDate(monthView.currentCalendar.getTime());
	}
}
