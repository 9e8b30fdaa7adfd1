/*
 * Runs the main screen end to end under Robolectric. Each test signs the user in with a cane, has
 * CaneServer report a position of chosen age, sleep flag, battery level and charging flag, and
 * opens MainActivity once its first timer run is over. tick then repeats the refresh task directly
 * and drains the main looper, so later reports reach the map fragment, battery views and location
 * store without a 30 s wait. Online state, markers, zoom, battery bar, track tab, side menu and
 * the SMS-driven relocate are all checked against that data. The main controller sits in a field
 * so closeMain can close it after every test.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.AddressInfo;
import com.renrarix.cane.db.model.UserLocation;

import caneserver.CaneServer;
import db.AddressInfoDao;
import db.DatabaseManager;
import db.LocationDao;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import util.CoordinateConverter;

/** Jobs M1-M5, M7 and M8: the main screen on its Gaode map, fed by the cane through the server replacement. */
public class MainScreenTest extends CaneTestBase {
	/** Futian, Shenzhen: inside China, so the map shows it shifted. */
	static final double LAT = 22.5431, LNG = 114.0579;
	/**
	 * One minute in milliseconds. Ages below are multiples of it, e.g. 11 * MIN = 660000 ms, which
	 * is past the 10-minute online limit.
	 */
	static final long MIN = 60 * 1000L;

	/**
	 * Set by openMain and closed by closeMain. A test that opens the screen twice must close the
	 * first one itself before openMain overwrites this field.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void closeMain() {
		// Null when a test never opened the main screen.
		if (main != null) {
			main.close();
		}
	}

	/** alice follows the cane and is signed in with it, as the log-in leaves the prefs. */
	static void signIn() throws Exception {
		signedInWithCane("alice");
	}

	/**
	 * age is taken from the current time, so age 0 is a report made this instant. The last three
	 * values go to CaneServer unchanged as sleep flag, battery percent and charging flag.
	 */
	static void report(long age, int asleep, int level, int charging) {
		CaneServer.report(IMEI, LAT, LNG, System.currentTimeMillis() - age, "g", asleep, level, charging);
	}

	/** Starts the main screen; its timer's first run is over when the cane's battery shows. */
	private MainActivity openMain() {
		// setup() takes the activity through create, start and resume before the wait below.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		// The battery layout turning visible is the sign that a timer run finished. Tests that
		// need a later run hide it again first, as the relocate step does.
		waitFor("first timer run", () -> activity.batteryInfoLayout.getVisibility() == View.VISIBLE);
		return activity;
	}

	/** Signed in, the cane has reported a fix age ms old with its battery at 45%, and the main screen opens. */
	private MainActivity openMainWithFix(long age) throws Exception {
		signIn();
		report(age, 0, 45, 0);
		return openMain();
	}

	private static void awaitStored(int fixes) {
		// Counts every stored location row for the user and cane, so the expected number is a
		// running total across reports, not the number of new ones.
		waitFor("fixes stored", () -> new LocationDao(context()).queryLocations("alice", IMEI).size() == fixes);
	}

	/** What the 30 s timer runs, once more, without waiting for it. */
	private static void tick(MainActivity activity) {
		// Runs the task on the test thread, then idles the main looper so whatever it posted to
		// the UI thread has run before the caller asserts.
		new LocationRefreshTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GaodeMapFragment map(MainActivity activity) {
		// The cast throws ClassCastException if the activity holds any other kind of map fragment.
		return (GaodeMapFragment) activity.mapFragment;
	}

	static void assertAt(double[] expected, LatLng actual) {
		// The tolerance is 1e-6 degrees, about a tenth of a metre, so converted coordinates need
		// not match bit for bit.
		assertEquals(expected[0], actual.latitude, 1e-6);
		assertEquals(expected[1], actual.longitude, 1e-6);
	}

	static int iconOf(ImageView view) {
		// Returns the resource id the shadow recorded when the drawable was loaded, so icons are
		// compared by id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void m1CaneOnTheMapOnlineOfflineStoredRelocateAndZoom() throws Exception {
		// At 11 minutes old the report is past the 10-minute limit, so the cane shows offline even
		// though its marker is drawn.
		MainActivity activity = openMainWithFix(11 * MIN);
		GaodeMapFragment map = map(activity);
		assertEquals("Grandpa", activity.titleView.getText().toString());
		waitFor("marker", () -> map.locMarker != null);
		// The marker sits at the converted position, not at the raw one the cane reported.
		assertAt(CoordinateConverter.convert(LAT, LNG), map.locMarker.getPosition());
		assertFalse("11 minutes old", map.isOnline());

		// Two minutes old is fresh enough, but sleep flag 1 alone keeps the cane offline.
		report(2 * MIN, 1, 45, 0);
		tick(activity);
		assertFalse("asleep", map.isOnline());
		long newest = System.currentTimeMillis() - MIN;
		// The exact report time is kept so it can be matched against the prefs value below.
		CaneServer.report(IMEI, LAT, LNG, newest, "g", 0, 45, 0);
		tick(activity);
		assertTrue(map.isOnline());
		assertEquals(R.drawable.location_on_line, map.statusIcon);
		assertTrue(map.animMarker.isVisible());
		// Three rows: the opening report and the two above.
		awaitStored(3);
		// The newest report time is kept under the user name joined with the IMEI.
		assertEquals(newest, prefs().getLong("alice" + IMEI, 0));

		// From zoom 18, one zoom-out gives 17. A further out then in goes 16 and back to 17, one
		// step per click.
		activity.findViewById(R.id.zoom_out_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(17f, map.map.getCameraPosition().zoom, 0.01);
		activity.findViewById(R.id.zoom_out_btn).performClick();
		activity.findViewById(R.id.zomm_in_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(17f, map.map.getCameraPosition().zoom, 0.01);

		// Relocate: back at zoom 18 on the cane, the marker drops onto it from above, and the timer runs again.
		activity.batteryInfoLayout.setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.relocate_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(18f, map.map.getCameraPosition().zoom, 0.01);
		// Right after the click the marker is still above the cane's latitude, partway through its
		// drop.
		assertTrue(map.locMarker.getPosition().latitude > map.currentLatLng.latitude);
		// Two seconds of looper time let the drop finish. The marker then sits exactly on the
		// position and loading is cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertAt(new double[] {map.currentLatLng.latitude, map.currentLatLng.longitude}, map.locMarker.getPosition());
		assertFalse(map.loading);
		// The layout was hidden before the click, so seeing it visible again proves the relocate
		// started another timer run.
		waitFor("timer run", () -> activity.batteryInfoLayout.getVisibility() == View.VISIBLE);
		// The app is in the foreground, so the timer's check leaves the screen open.
		assertFalse(activity.isFinishing());
	}

	/** Another cane chosen clears the position; the next tick, before that cane's first fix, shows no old marker. */
	@Test
	public void m1TickAfterAnotherCaneIsChosenShowsNoOldMarker() throws Exception {
		// A one-minute-old report gives an online cane with both markers present.
		MainActivity activity = openMainWithFix(MIN);
		GaodeMapFragment map = map(activity);
		waitFor("marker", () -> map.locMarker != null && map.animMarker != null);
		// Idling delivers the refresh broadcast, which clears the held position before the handler
		// message below arrives.
		activity.sendBroadcast(new Intent("com.renrarix.cane.refresh.main"));
		shadowOf(Looper.getMainLooper()).idle();
		// Sends the track handler a message with what 5 carrying the current time, then idles so
		// it is handled. With no position held, both markers must end up hidden.
		activity.trackHandler.obtainMessage(5, System.currentTimeMillis()).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(map.locMarker.isVisible());
		assertFalse(map.animMarker.isVisible());
	}

	/** Detached and attached again, the map fragment works on the map of its new view. */
	@Test
	public void m1MapFragmentShownAgainUsesItsNewMap() throws Exception {
		MainActivity activity = openMainWithFix(MIN);
		GaodeMapFragment map = map(activity);
		// commitNow runs each transaction at once, so the fragment's view is destroyed and rebuilt
		// before the assertion.
		activity.getSupportFragmentManager().beginTransaction().detach(map).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(map).commitNow();
		// The fragment's map field must be the map of the new MapView, not the one from the view
		// that detach dropped.
		assertSame(((MapView) map.getView().findViewById(R.id.map)).getMap(), map.map);
	}

	/** A fix that the store refuses (it has no type) leaves the store free for the next ones. */
	@Test
	public void m1FixRefusedByTheStoreLeavesItFree() {
		// The location has a user and an IMEI but no type.
		UserLocation untyped = new UserLocation();
		untyped.setUserName("alice");
		untyped.setImei(IMEI);
		ArrayList<UserLocation> fixes = new ArrayList<>();
		fixes.add(untyped);
		try {
			// saveLocations must throw IllegalArgumentException for it. Reaching fail means the
			// row was stored.
			new LocationDao(context()).saveLocations(fixes);
			fail("an untyped fix was stored");
		} catch (IllegalArgumentException expected) {
		}
		// After the refused save, the shared database must not still be inside a transaction.
		// openDatabase is paired with closeDatabase here.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		assertFalse(db.inTransaction());
		DatabaseManager.getInstance().closeDatabase();
	}

	/** An address kept for a position with many digits, as the map's shifted ones have, is found by it again. */
	@Test
	public void m3AddressKeptForAPrecisePositionIsFoundAgain() {
		// Coordinates with as many digits as converted map positions must survive the round trip
		// through insert and lookup.
		AddressInfo where = new AddressInfo();
		where.setUserName("alice");
		where.setImei(IMEI);
		where.setLatitude(22.540622339512345);
		where.setLongitude(114.05241234567891);
		where.setLanguage("en");
		where.setAddress("Fuzhong 1st Rd");
		AddressInfoDao addresses = new AddressInfoDao(context());
		addresses.insertAddress(where);
		assertEquals("Fuzhong 1st Rd", addresses.getAddressByLocation(where));
	}

	/** Online means a fix at most 10 minutes old from a cane that is not asleep. */
	@Test
	public void onlineByAgeAndSleep() {
		// updateStatus takes the report time and the sleep flag, and isOnline answers from them.
		MyFragment status = new MyFragment();
		long now = System.currentTimeMillis();
		// One second inside the 10-minute window counts as online. One second outside it does not.
		status.updateStatus(now - 10 * MIN + 1000, 0);
		assertTrue(status.isOnline());
		status.updateStatus(now - 10 * MIN - 1000, 0);
		assertFalse(status.isOnline());
		// Even a report from this instant is offline when the sleep flag is 1.
		status.updateStatus(now, 1);
		assertFalse(status.isOnline());
	}

	@Test
	public void m2BatteryBarTextAndIcons() throws Exception {
		// At 45% with charging flag 0, the bar shows rather than the charge icon.
		MainActivity activity = openMainWithFix(MIN);
		assertEquals("Battery: 45%", activity.batteryInfoView.getText().toString());
		ImageView bar = activity.batteryView.findViewById(R.id.iv_progress);
		// The bar's drawable level is the uncharged share on the 0 to 10000 scale: 10000 - 4500 =
		// 5500 for 45%.
		assertEquals(10000 - 4500, bar.getDrawable().getLevel());
		assertEquals(View.GONE, activity.chargeView.getVisibility());
		// The level is saved under battery_ plus the IMEI.
		assertEquals(45, prefs().getInt("battery_" + IMEI, 0));

		// Each row holds level, charging flag and expected icon: charging at 60%, charging at
		// 100%, and 15% not charging. In every case the charge icon shows instead of the bar.
		int[][] cases = {{60, 1, R.drawable.battery_charging}, {100, 1, R.drawable.battery_ok}, {15, 0, R.drawable.battery_alarm}};
		for (int[] c : cases) {
			report(MIN, 0, c[0], c[1]);
			tick(activity);
			assertEquals("Battery: " + c[0] + "%", activity.batteryInfoView.getText().toString());
			assertEquals(View.VISIBLE, activity.chargeView.getVisibility());
			assertEquals(View.GONE, activity.batteryView.getVisibility());
			assertEquals(c[2], iconOf(activity.chargeView));
		}
		// Clicking the battery layout leaves the percentage text visible.
		activity.findViewById(R.id.battery_layout).performClick();
		assertEquals(View.VISIBLE, activity.batteryInfoView.getVisibility());
		// Four rows: the opening report and the three from the loop.
		awaitStored(4);
	}

	/** Slip: the level stored for the next start was saved under "battery_null". */
	@Test
	public void m2StoredLevelIsKeptUnderTheCanesImei() throws Exception {
		MainActivity first = openMainWithFix(MIN);
		// This tick stores the first report before the screen is closed.
		tick(first);
		awaitStored(1);
		// The first screen is closed by hand here because openMain overwrites the field that
		// closeMain uses.
		main.close();
		// A new level of 30% tells the second screen's server value apart from the 45% kept in
		// prefs.
		report(0, 0, 30, 0);
		MainActivity second = openMain();
		waitFor("server's level", () -> second.batteryInfoView.getText().toString().equals("Battery: 30%"));
		// No prefs key may have been built from a null IMEI.
		assertFalse(prefs().contains("battery_null"));
		tick(second);
		// Two rows, one for each report.
		awaitStored(2);
	}

	@Test
	public void m3TappingTheCaneShowsTimeAndAddress() throws Exception {
		signIn();
		// The report time is kept to build the expected marker title.
		long time = System.currentTimeMillis() - MIN;
		CaneServer.report(IMEI, LAT, LNG, time, "g", 0, 45, 0);
		MainActivity activity = openMain();
		GaodeMapFragment map = map(activity);
		waitFor("marker", () -> map.locMarker != null);
		// Lets pending map work run before the marker's screen point is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A finger taps the marker's icon on the map.
		View mapView = map.getView().findViewById(R.id.map);
		// Projects the marker's map position to screen pixels on the MapView.
		Point p = map.map.getProjection().toScreenLocation(map.locMarker.getPosition());
		long t = SystemClock.uptimeMillis();
		// The touch lands 10 px above the projected point. The up event follows 50 ms after the
		// down, which makes a tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("address", () -> map.locMarker.getSnippet() != null);
		// The title is the report time as yyyy-MM-dd, eight spaces, then HH:mm.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd        HH:mm").format(time), map.locMarker.getTitle());
		String address = "Address: 508 Fuzhong 1st Rd, Futian District, Shenzhen";
		// The snippet is the looked-up address with an "Address: " prefix.
		assertEquals(address, map.locMarker.getSnippet());
		assertTrue(map.locMarker.isInfoWindowShown());
		// The lookup key is the shifted map position in the device language, so the address must
		// be stored under exactly the values the map uses.
		AddressInfo where = new AddressInfo();
		where.setUserName("alice");
		where.setImei(IMEI);
		where.setLatitude(map.currentLatLng.latitude);
		where.setLongitude(map.currentLatLng.longitude);
		where.setLanguage(Locale.getDefault().getLanguage());
		waitFor("address stored", () -> ("Address: " + new AddressInfoDao(context()).getAddressByLocation(where)).equals(address));
	}

	@Test
	public void m4TrackTabDrawsTheFixesAfterTheLastTenMinuteGap() throws Exception {
		signIn();
		long now = System.currentTimeMillis();
		long[] ages = {45 * MIN, 35 * MIN, 25 * MIN + 1000, 15 * MIN + 2000, 5 * MIN + 3000, MIN};
		for (int i = 0; i < ages.length; i++) {
			// Report i sits i * 0.001 degrees north of LAT, so the start and end markers show
			// which reports the track kept.
			CaneServer.report(IMEI, LAT + i * 0.001, LNG, now - ages[i], "g", 0, 45, 0);
		}
		MainActivity activity = openMain();
		GaodeMapFragment map = map(activity);
		// Ensures a refresh has run with all six reports on the server before the track tab opens.
		tick(activity);
		activity.findViewById(R.id.track_btn).performClick();
		waitFor("track", () -> map.endMarker != null && map.endMarker.isVisible());
		// 45 -> 35 min is a gap of 10 minutes, the later ones of 9:59: the track starts at 35 min.
		assertAt(CoordinateConverter.convert(LAT + 0.001, LNG), map.startMarker.getPosition());
		assertAt(CoordinateConverter.convert(LAT + 0.005, LNG), map.endMarker.getPosition());
		// The track starts exactly at the second report's time, now - 35 min.
		assertEquals(now - 35 * MIN, map.trackStartTime);
		// Five locations are kept, ages 35 min down to 1 min.
		assertEquals(5, activity.locations.size());
		activity.findViewById(R.id.show_track_list_btn).performClick();
		// The list button starts the track list screen.
		assertEquals(TracListActivity.class, nextScreen(activity));
		awaitStored(6);
	}

	@Test
	public void m5SideMenuOpensShutsOpensItsScreensAndM8WalkListsSteps() throws Exception {
		MainActivity activity = openMainWithFix(MIN);
		View menu = activity.findViewById(R.id.main_left_fragment);
		View left = activity.findViewById(R.id.left_btn);
		left.performClick();
		// isShown is false while the view or any ancestor is hidden, so it follows the menu
		// opening and shutting.
		assertTrue(menu.isShown());
		assertEquals("alice", ((TextView) activity.findViewById(R.id.name_txt)).getText().toString());
		left.performClick();
		assertFalse(menu.isShown());

		// Each side-menu row paired with the screen class it must start.
		Object[][] entries = {{R.id.profile_layout, PersonActivity.class}, {R.id.connection_layout, CaneListActivity.class},
				{R.id.bind_layout, GuideFMActivity.class}, {R.id.walk_layout, WalkActivity.class}, {R.id.about_layout, AboutActivity.class}};
		for (Object[] e : entries) {
			activity.findViewById((Integer) e[0]).performClick();
			assertEquals(e[1], nextScreen(activity));
			// Removes this row's started intent from the queue before the next row is clicked.
			shadowOf(activity).getNextStartedActivity();
		}
		// The menu is opened again, and this time the walk row's intent is used to build the real
		// WalkActivity.
		left.performClick();
		activity.findViewById(R.id.walk_layout).performClick();
		ActivityController<WalkActivity> walk = Robolectric.buildActivity(WalkActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		// M8: the walk screen lists the rows StepDataTask gives.
		ListView steps = walk.get().findViewById(R.id.id_listview);
		// StepDataTask's rows must fill three entries, the first showing 4500 steps.
		waitFor("steps", () -> steps.getAdapter().getCount() == 3);
		View row = steps.getAdapter().getView(0, null, steps);
		assertEquals("4500 steps", ((TextView) row.findViewById(R.id.step_cnt_text)).getText().toString());
		// Pausing the walk screen and idling must leave the main screen's menu shut.
		walk.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShown());
		// The walk controller is torn down by hand, since closeMain only closes the main screen.
		walk.stop().destroy();
	}

	@Test
	public void m7LocateSmsMakesTheCaneReportAgain() throws Exception {
		// Twenty minutes old, so the cane starts offline.
		MainActivity activity = openMainWithFix(20 * MIN);
		GaodeMapFragment map = map(activity);
		waitFor("marker", () -> map.locMarker != null);
		assertFalse(map.isOnline());

		// Settings and the locate screen are each built from the intent the screen before started,
		// following the real navigation.
		activity.findViewById(R.id.right_btn).performClick();
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		settings.get().findViewById(R.id.real_time_locate_layout).performClick();
		ActivityController<RealtimeLocateActivity> locate = Robolectric.buildActivity(RealtimeLocateActivity.class,
				shadowOf(settings.get()).getNextStartedActivity()).setup();
		locate.get().findViewById(R.id.send_sms_btn).performClick();
		// The locate SMS goes to the cane's SIM number.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(SIM, sms.getDestinationAddress());
		// Fires the SMS's sent intent with RESULT_OK, as the platform does once a message is sent.
		// The screen then shows its success dialog.
		sms.getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg_text);
		assertEquals(locate.get().getString(R.string.loc_sms_msg_succ), message.getText().toString());

		// Taken before the cane answers, so the new report's time must be at least this.
		long before = System.currentTimeMillis();
		// The cane gets the app's text and reports again. The tick then picks that report up.
		CaneServer.sms(sms.getDestinationAddress(), sms.getText());
		tick(activity);
		assertTrue(map.isOnline());
		assertTrue(map.updateTime >= before);
		// Two rows: the opening report and the one caused by the SMS.
		awaitStored(2);
		// These two controllers are destroyed here because closeMain only closes the main one.
		locate.pause().stop().destroy();
		settings.pause().stop().destroy();
	}
}
