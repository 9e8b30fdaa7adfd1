/*
 * Month calendar inside a ViewSwitcher with two pages. Each page is a TableLayout grid of up to
 * six weeks of seven day cells, starting on Sunday. fillCalendar builds a page from
 * currentCalendar, which must sit on day 1 of the month and is left on the month's last day, so
 * init and setDate reset it to day 1 before each fill. setDate refills the hidden page and slides
 * it in, with the direction chosen by reverse. Day cells of the shown month carry their time in
 * milliseconds as a tag and share one click listener.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renrarix.cane.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthView extends LinearLayout {
	private Animation slideInRight;
	private Animation slideOutLeft;

	private RelativeLayout indicatorLayout;

	/**
	 * Indexed by Calendar.MONTH (0 to 11), so the resource needs twelve entries in calendar order.
	 */
	private final String[] months = getResources()
			.getStringArray(R.array.months);

	private Context context;
	ViewSwitcher switcher;
	private Animation slideOutRight;
	private Animation slideInLeft;

	/**
	 * Receives today's time each time a page holding today is filled, so the same day can be
	 * stored more than once.
	 */
	ArrayList<Long> selectedDays = new ArrayList<Long>();
	Calendar currentCalendar = Calendar.getInstance();
	Calendar today = Calendar.getInstance();
	protected DateChangeListener dateListener;
	/**
	 * Read only by setDate to pick the slide direction.
	 */
	boolean reverse = false;
	TextView selectedDayView;

	private OnClickListener navClickListener = new MonthNavClickListener(
			MonthView.this);
	private OnClickListener dayClickListener = new DayClickListener(
			MonthView.this);

	public MonthView(Context context) {
		super(context);
		init(context);

	}

	public MonthView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		init(context);

	}

	private View fillCalendar(TableLayout calWidget) {
		calWidget.removeAllViews();
		// DAY_OF_WEEK counts Sunday as 1, so this is the number of leading cells before day 1: a
		// month starting on Wednesday gives 3.
		int dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		int weekOfYear = currentCalendar.get(Calendar.WEEK_OF_YEAR) - 1;
		if (dayOfWeek == 0 && currentCalendar.get(Calendar.MONTH) == Calendar.JANUARY) {
			weekOfYear = 1;
		}
		if (weekOfYear == 0) {
		}

		Calendar c = (Calendar) currentCalendar.clone();
		c.add(Calendar.MONTH, -1);

		// leading cells show the tail of the previous month, trailing cells the start of the next
		int lastMonthDaysDayDisplace = c
				.getActualMaximum(Calendar.DAY_OF_MONTH) - dayOfWeek + 1;
		int nextMonthDayDisplace = 1;

		TextView monthAndYear = (TextView) indicatorLayout
				.findViewById(R.id.month_and_year);
		monthAndYear.setText(months[currentCalendar.get(Calendar.MONTH)] + " "
				+ currentCalendar.get(Calendar.YEAR));

		TableRow row = new TableRow(context);
		TableRow.LayoutParams dayParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		dayParams.weight = 1;
		int day = 1;
		// A row is built only while days remain, so a month uses six rows only when offset plus
		// length exceeds 35, as with a 31-day month starting on Friday.
		for (int r = 0; r < 6; r++) {
			if (day <= currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				row = new TableRow(context);
				for (int i = 0; i < 7; i++) {
					TextView myDay = new TextView(context);
					myDay.setLayoutParams(dayParams);
					myDay.setBackgroundResource(R.drawable.background_normal_days);
					myDay.setGravity(Gravity.CENTER);

					myDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					myDay.setTextColor(Color.parseColor("#989593"));
					myDay.setTypeface(null, Typeface.BOLD);

					// Only true in the first row, since day moves past 1 as soon as the month
					// begins.
					if (i < dayOfWeek && day == 1) {
						myDay.setTextColor(Color.parseColor("#cac8cb"));
						myDay.setText(String.valueOf(lastMonthDaysDayDisplace));
						lastMonthDaysDayDisplace++;
					} else if (day > currentCalendar
							.getActualMaximum(Calendar.DAY_OF_MONTH)) {
						myDay.setTextColor(Color.parseColor("#cac8cb"));
						myDay.setText(String.valueOf(nextMonthDayDisplace));
						nextMonthDayDisplace++;
					} else {
						myDay.setBackgroundResource(R.drawable.background_normal_days);
						// Moving currentCalendar to each day gives the tag that day's millisecond
						// time, and leaves the calendar on the last day when the loop ends.
						currentCalendar.set(Calendar.DAY_OF_MONTH, day);
						myDay.setOnClickListener(dayClickListener);
						myDay.setTag(currentCalendar.getTimeInMillis());
						if (isToday(currentCalendar)) {
							selectedDays.add(currentCalendar.getTimeInMillis());
							selectedDayView = myDay;
							myDay.setTextColor(Color.parseColor("#ffffff"));
							myDay.setBackgroundResource(R.drawable.background_day_selected);
						} else {
							// Compares month and day without the year; such a cell gets the
							// selected look but is not added to selectedDays.
							if ((today.get(Calendar.MONTH) == currentCalendar
									.get(Calendar.MONTH))
									&& (today.get(Calendar.DAY_OF_MONTH) == day)) {
								selectedDayView = myDay;
								myDay.setTextColor(Color.parseColor("#ffffff"));
								myDay.setBackgroundResource(R.drawable.background_day_selected);
							}
						}
						myDay.setText(String.valueOf(day));
						day++;
					}
					// Padding is in pixels, unlike the text size in sp.
					myDay.setPadding(0, 8, 0, 8);
					row.addView(myDay);
				}
				calWidget.addView(row);
			}
		}

		return calWidget;
	}
	
	private void init(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.month_view, this);

		indicatorLayout = (RelativeLayout) findViewById(R.id.month_indicator);
		((ImageButton) indicatorLayout.findViewById(R.id.last_month))
				.setOnClickListener(navClickListener);
		((ImageButton) indicatorLayout.findViewById(R.id.next_month))
				.setOnClickListener(navClickListener);
		// Required before each fill, since fillCalendar reads the first-day offset from
		// currentCalendar; both pages start on the current month.
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		switcher = (ViewSwitcher) findViewById(R.id.calendar_switcher);
		switcher.addView(getCalendarView());
		// The first fill left currentCalendar on the month's last day.
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		switcher.addView(getCalendarView());
		slideInLeft = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_left_in);
		slideOutRight = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_right_out);
		slideInRight = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_right_in);
		slideOutLeft = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_left_out);

	}

	private boolean isToday(Calendar date) {
		// A fresh Calendar per call compares against the date at call time, not the one held in
		// today.
		Calendar c = Calendar.getInstance();
		return date.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& date.get(Calendar.MONTH) == c.get(Calendar.MONTH)
				&& date.get(Calendar.DAY_OF_MONTH) == c
						.get(Calendar.DAY_OF_MONTH);
	}

	private View getCalendarView() {
		TableLayout widget = new TableLayout(context);
		// Stretching all columns spreads the seven cells across the full width.
		widget.setStretchAllColumns(true);
		return fillCalendar(widget);
	}

	/**
	 * Normalizes to day 1 of the given date's month, which fillCalendar needs: any day in March
	 * shows March.
	 */
	public void setDate(Date date) {
		currentCalendar.setTime(date);
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		if (reverse) {
			switcher.setInAnimation(slideInRight);
			switcher.setOutAnimation(slideOutLeft);
		} else {
			switcher.setInAnimation(slideInLeft);
			switcher.setOutAnimation(slideOutRight);
		}
		// The page about to show is rebuilt for the new month.
		fillCalendar((TableLayout) switcher.getNextView());
		switcher.showNext();

	}
}
