/*
 * Starts two activities that no other screen opens and checks their basic behaviour.
 * SubLoginActivity's back button finishes it. CalenderActivity titles itself with the current
 * month and year and steps forward one month; the expected title is built from Calendar and the
 * months string array.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renrarix.cane.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job B8: SubLoginActivity and CalenderActivity, which nothing starts, do their part when started directly. */
public class UnstartedScreensTest extends CaneTestBase {

	@Test
	public void subLoginScreenClosesOnBack() {
		SubLoginActivity activity = Robolectric.buildActivity(SubLoginActivity.class).setup().get();
		activity.findViewById(R.id.back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void calendarShowsThisMonthAndStepsToTheNext() {
		CalenderActivity activity = Robolectric.buildActivity(CalenderActivity.class).setup().get();
		TextView title = activity.findViewById(R.id.month_and_year);
		String[] months = activity.getResources().getStringArray(R.array.months);
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// The months array is indexed by Calendar.MONTH, which counts January as 0.
		assertEquals(months[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), title.getText().toString());
		activity.findViewById(R.id.next_month).performClick();
		// Adding a month rolls December into January of the next year, so the expected year moves
		// on with it.
		month.add(Calendar.MONTH, 1);
		assertEquals(months[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), title.getText().toString());
	}
}
