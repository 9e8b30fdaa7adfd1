/*
 * Extends MonthView and sets itself as the inherited dateListener, so the days the month grid
 * reports reach onDateChanged. There a day inside the range set by selectDateRange becomes the
 * selected day and goes to the DateSelectionCallback. In SINGLE mode the day picked before is
 * first reported unselected. The range and the callback need setting before days are picked; while
 * the callback is null every pick is ignored.
 */
package com.renrarix.cane.ui.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.renrarix.cane.ui.view.DateChangeListener;
import com.renrarix.cane.ui.view.MonthView;

import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar whose days between a first and a last date can be picked. In SINGLE mode
 * picking a day unselects the one picked before.
 */
public class CalendarPickerView extends MonthView implements DateChangeListener {

	public enum SelectionMode {
		SINGLE
	}

	private Date minDate;
	private Date maxDate;
	private Date selectedDate;
	private SelectionMode selectionMode;
	private DateSelectionCallback callback;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Routes the inherited date reports to this view's own onDateChanged.
		dateListener = this;
	}

	/**
	 * Limits the days that can be picked to minDate up to maxDate. The range starts at midnight
	 * of minDate's day, because the day cells carry the time of day the view was made.
	 */
	public CalendarPickerView selectDateRange(Date minDate, Date maxDate) {
		// Works on a copy in a fresh Calendar, so the caller's Date keeps its time.
		Calendar min = Calendar.getInstance();
		min.setTime(minDate);
		min.set(Calendar.HOUR_OF_DAY, 0);
		min.set(Calendar.MINUTE, 0);
		min.set(Calendar.SECOND, 0);
		min.set(Calendar.MILLISECOND, 0);
		this.minDate = min.getTime();
		// maxDate is stored as given, with its time of day.
		this.maxDate = maxDate;
		return this;
	}

	public void setSelectionMode(SelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setOnDateSelectedListener(DateSelectionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Lets the view take any size again, so it is measured anew (before a configuration change).
	 */
	public void unfixDimens() {
		// Each call rewrites both layout parameters and requests a layout, so fixDimens can be run
		// again afterwards.
		getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		requestLayout();
	}

	/**
	 * Keeps the view at its measured size, so it does not resize when another month shows.
	 */
	public void fixDimens() {
		// Reads the last measured size, so it belongs after a layout pass; before any measure both
		// values are 0.
		getLayoutParams().width = getMeasuredWidth();
		getLayoutParams().height = getMeasuredHeight();
		requestLayout();
	}

	@Override
	public void onDateChanged(Date date) {
		// Days outside the range are not picked.
		if (callback == null || date.before(minDate) || date.after(maxDate)) {
			return;
		}
		// Only SINGLE sends an unselect; with no mode set, a new pick replaces the old one
		// silently. The first pick has nothing to unselect.
		if (selectionMode == SelectionMode.SINGLE && selectedDate != null) {
			callback.onDateUnselected(selectedDate);
		}
		// Kept so the next SINGLE pick can report this day as unselected.
		selectedDate = date;
		callback.onDateSelected(date);
	}
}
