/*
 * Stores fixes over several days through LocationDao, then checks how TracListActivity groups them
 * into tracks. It also checks how a swipe refresh and a day picked in TimesSquareActivity change
 * the list, and what ShowTrackActivity receives. fix builds each stored point, rows turns the
 * laid-out list into start times with header marks, and dayCell finds a date in the calendar
 * picker. Intents and results pass between separately built activities by hand, in the order the
 * app would deliver them.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneTrackInfo;
import com.renrarix.cane.db.model.UserLocation;
import com.renrarix.cane.ui.view.timessquare.CalendarPickerView;

import db.LocationDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Job M6: the stored fixes of several days as a track list, one day picked in the calendar, one track shown. */
@Config(qualifiers = "h1000dp")
public class TrackHistoryTest extends CaneTestBase {
	private static final long MIN = 60 * 1000L;

	/** A fix of the cane at hh:mm:ss daysAgo days back, i steps of 0.001 degrees north of Futian. */
	private static UserLocation fix(int daysAgo, int hh, int mm, int ss, int i, String type) {
		// Uses local time from the default calendar, so daysAgo counts calendar days and hh:mm is
		// read on the device's clock.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hh);
		c.set(Calendar.MINUTE, mm);
		c.set(Calendar.SECOND, ss);
		// Zero milliseconds keep the gaps exact, so yesterday's 10:05 to 10:15 gap is exactly
		// 600000 ms.
		c.set(Calendar.MILLISECOND, 0);
		UserLocation l = new UserLocation();
		l.setUserName("alice");
		l.setImei(IMEI);
		// Only latitude changes and longitude stays fixed, so each distance depends on the step
		// difference alone.
		l.setLatitude(22.5431 + i * 0.001);
		l.setLongitude(114.0579);
		l.setTimestamp(c.getTimeInMillis());
		l.setType(type);
		return l;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows the list shows: start time, and whether the row carries its day's header. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Only rows laid out on screen are children of the ListView, which is why the class runs
		// on a 1000dp-tall screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Each start time is followed by "+ " if its day header is shown and by a single space
			// otherwise. trim drops the final space, so "08:00" alone means no header.
			sb.append(text(row, R.id.start_time_text)).append(row.findViewById(R.id.header_layout).isShown() ? "+ " : " ");
		}
		return sb.toString().trim();
	}

	private static TextView dayCell(View v, int day) {
		// A date cell is a shown TextView whose tag is a Long and whose text is the day number.
		// The search is depth-first and returns the first match.
		if (v instanceof TextView && v.isShown() && v.getTag() instanceof Long && ((TextView) v).getText().toString().equals("" + day)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = dayCell(((ViewGroup) v).getChildAt(i), day);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void m6TracksByDayCalendarAndOneTrackShown() throws Exception {
		util.AppUtils.saveCaneInfo(context(), IMEI, "alice", SIM, "o", "Grandpa");
		// Days back, hh, mm, ss, steps north. 3 days ago: gaps of 5:00 and 9:59 keep one track. Yesterday: a gap of
		// exactly 10 minutes splits, and the lone 10:50 fix between two gaps makes no track. Today: the base-station
		// fix (type "b", 9 steps north) stays out.
		int[][] at = {{3, 9, 0, 0, 0}, {3, 9, 5, 0, 1}, {3, 9, 14, 59, 2},
				{1, 10, 0, 0, 0}, {1, 10, 5, 0, 1}, {1, 10, 15, 0, 2}, {1, 10, 20, 0, 3}, {1, 10, 50, 0, 4}, {1, 11, 20, 0, 5}, {1, 11, 25, 0, 6},
				{0, 8, 0, 0, 0}, {0, 8, 2, 0, 9}, {0, 8, 3, 0, 1}};
		ArrayList<UserLocation> fixes = new ArrayList<>();
		for (int[] f : at) {
			// Only the entry with 9 steps gets type "b"; every other fix is "g".
			fixes.add(fix(f[0], f[1], f[2], f[3], f[4], f[4] == 9 ? "b" : "g"));
		}
		new LocationDao(context()).saveLocations(fixes);

		ActivityController<TracListActivity> controller = Robolectric.buildActivity(TracListActivity.class).setup();
		TracListActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.id_listview);
		waitFor("tracks", () -> list.getChildCount() == 5);
		// Tracks are listed newest first: today 08:00; yesterday 11:20, 10:15 and 10:00; three
		// days ago 09:00. A "+" marks the first row of each day.
		assertEquals("08:00+ 11:20+ 10:15 10:00 09:00+", rows(list));
		// Addresses appear after the rows do, so the test waits on the last row's end address.
		waitFor("addresses", () -> text(list.getChildAt(4), R.id.end_address_text).endsWith("Shenzhen"));
		View first = list.getChildAt(4);
		assertTrue(text(first, R.id.start_address_text).endsWith("Shenzhen"));
		// Two steps of 0.001 degrees of latitude, about 111 m each, in 14 whole minutes.
		double metres = Double.parseDouble(text(first, R.id.distance_text).replaceAll("[^0-9.]", ""));
		// Two steps of about 111 m give about 222 m, checked to within 3 m.
		assertEquals(222, metres, 3);
		// 9:00:00 to 9:14:59 is 14 minutes 59 seconds, which is shown as 14 whole minutes.
		assertEquals("Time: 14 min", text(first, R.id.track_time_text));
		double speed = Double.parseDouble(text(first, R.id.speed_text).replaceAll("[^0-9.]", ""));
		// The speed is the distance over 14 minutes times 60; for example, 222 * 60 / 14 ≈ 951.4.
		assertEquals(metres * 60 / 14, speed, 0.1);

		// A swipe refresh builds the same list, day headers included.
		CaneTrackInfo before = activity.adapter.getTrack(0);
		activity.onRefresh();
		// The test waits for a new track object and a finished layout, so the row check cannot
		// read the list built before the refresh.
		waitFor("refreshed", () -> activity.adapter.getTrack(0) != before && !list.isLayoutRequested());
		assertEquals("08:00+ 11:20+ 10:15 10:00 09:00+", rows(list));

		activity.findViewById(R.id.calender_img).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		ActivityController<TimesSquareActivity> calendar = Robolectric.buildActivity(TimesSquareActivity.class, pick).setup();
		CalendarPickerView picker = calendar.get().findViewById(R.id.calendar_view);
		// Clicking today's number alone must finish the calendar screen with its result.
		dayCell(picker, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).performClick();
		assertTrue(calendar.get().isFinishing());
		shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar.get()).getResultIntent());
		waitFor("today's track", () -> list.getChildCount() == 1);
		// With one day picked, the single row is today's 08:00 track and it shows no day header.
		assertEquals("08:00", rows(list));
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()),
				((TextView) activity.findViewById(R.id.track_title_view)).getText().toString());

		list.getChildAt(0).performClick();
		Intent show = shadow.getNextStartedActivity();
		assertEquals(ShowTrackActivity.class.getName(), show.getComponent().getClassName());
		CaneTrackInfo track = (CaneTrackInfo) show.getSerializableExtra("trackInfo");
		assertEquals(fixes.get(10).getTimestamp(), track.getStartTime());
		// The base-station fix is left out, so only the 08:00 and 08:03 fixes remain.
		assertEquals(2, track.getUserLocations().size());
		ActivityController<ShowTrackActivity> showing = Robolectric.buildActivity(ShowTrackActivity.class, show).setup();
		ShowTrackActivity shown = showing.get();
		waitFor("start address", () -> text(shown.getWindow().getDecorView(), R.id.start_text_view).matches(".*Shenzhen  08:00"));
		// Turned, the screen is made again and shows the same track.
		showing.recreate();
		// After recreation, the fragment in content_frame still holds the two-fix track.
		TrackFragment again = (TrackFragment) showing.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals(2, again.trackInfo.getUserLocations().size());
		calendar.close();
	}
}
