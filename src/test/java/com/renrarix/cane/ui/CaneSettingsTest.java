/*
 * Robolectric tests for the cane list, a cane's settings page and the screens it opens, run
 * against the server through api and against the phone's prefs and database. Most tests start from
 * a user with two canes, the second current on both sides. They drive the screens by clicks, real
 * touch events and input dialogs, then compare cane names on the server and on the phone. Screens
 * that start others are followed by building the next activity from the recorded intent, and
 * results go back through receiveResult.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;

import db.CaneInfoDao;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;

/** Jobs C1-C6: the cane list, a cane's settings, unbinding, details and rename, admin password, APN/DNS. */
public class CaneSettingsTest extends CaneTestBase {
	/**
	 * IMEI and SIM of the second cane, used beside the first cane's IMEI and SIM from the base
	 * class.
	 */
	static final String IMEI2 = "861234567890002", SIM2 = "13800000002";

	/** carol follows two canes on the server; the second, current there, is current on the phone too. */
	private static void userWithTwoCanes() throws Exception {
		// Both canes go to the server with the registration, in this order; nameAt, namesOnServer
		// and the row positions rely on it.
		JSONArray sticks = new JSONArray().put(new JSONObject().put("imei", IMEI).put("simnum", SIM).put("name", "Grandpa"))
				.put(new JSONObject().put("imei", IMEI2).put("simnum", SIM2).put("name", "Grandma"));
		api("user", "registerandupload", new JSONObject().put("username", "carol").put("password", "secret1").put("sticks", sticks));
		// Only the second cane is written on the phone, with type b; other tests use types o and s
		// to reach type-specific rows.
		AppUtils.saveCaneInfo(context(), IMEI2, "carol", SIM2, "b", "Grandma");
	}

	private static JSONObject login() throws Exception {
		// The login reply carries the imei the server holds as current, which tests compare after
		// a switch or a delete.
		return api("user", "login", new JSONObject().put("username", "carol").put("password", "secret1"));
	}

	/** The names of carol's canes on the server, in order. */
	private static String namesOnServer() throws Exception {
		JSONArray sticks = api("user", "getsticks", new JSONObject().put("username", "carol")).getJSONArray("sticks");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < sticks.length(); i++) {
			// Joined with commas and no spaces, so two canes give the form a,b and none gives the
			// empty string.
			names.append(i == 0 ? "" : ",").append(sticks.getJSONObject(i).getString("name"));
		}
		return names.toString();
	}

	private static String namesStored() {
		StringBuilder names = new StringBuilder();
		// Joined in the order the DAO returns, to compare with namesOnServer.
		for (CaneInfo cane : new CaneInfoDao(context()).queryByUserName("carol")) {
			names.append(names.length() == 0 ? "" : ",").append(cane.getName());
		}
		return names.toString();
	}

	private static CaneListActivity openList() {
		CaneListActivity list = Robolectric.buildActivity(CaneListActivity.class).setup().get();
		// The list fills later. getChildCount counts rows laid out, so both rows must exist before
		// tests reach them by position.
		waitFor("both canes", () -> ((ListView) list.findViewById(R.id.id_listview)).getChildCount() == 2);
		return list;
	}

	private static View row(Activity list, int position) {
		// getChildAt counts only rows on screen, so it matches the position only while no row is
		// scrolled off.
		return ((ListView) list.findViewById(R.id.id_listview)).getChildAt(position);
	}

	private static String nameAt(Activity list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.cane_name_text)).getText().toString();
	}

	/** A finger taps the middle of the list's row at position. */
	private static void tap(CaneListActivity list, int position) {
		View row = row(list, position);
		// getLeft and getTop are relative to the list, so this is the row's centre in the list's
		// coordinates: a row at top 100 with height 80 gives y = 140.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View view = list.findViewById(R.id.id_listview);
		// A down and an up 50 ms apart at one point form a tap, handled by the list's own click
		// code instead of performClick on a row.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing a second of looper time lets the list's posted press and click callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The settings page the screen asked for, started with that screen's intent. */
	private static SettingsActivity settingsFrom(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each started screen is built
		// once.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** carol's cane as the main screen builds it from the saved current cane. */
	private static CaneInfo cane(String imei, String sim, String type, String name) {
		CaneInfo cane = new CaneInfo();
		cane.setImei(imei);
		cane.setSimnum(sim);
		cane.setType(type);
		cane.setName(name);
		// The whole object goes to SettingsActivity as the caneInfo extra, so its type and IMEI
		// decide which rows show.
		cane.setUserName("carol");
		return cane;
	}

	/** The settings page of a cane as the main screen's settings button opens it. */
	private static SettingsActivity settingsOf(CaneInfo cane) {
		Intent intent = new Intent(context(), SettingsActivity.class).putExtra("caneInfo", cane);
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	/** Presses the settings page's delete button and confirms. */
	private static void deleteCane(SettingsActivity settings) {
		settings.findViewById(R.id.cancel_cane_btn).performClick();
		// The confirm dialog is the one shown last; pressing ok_view confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
	}

	/** Types text into the input dialog shown last and presses OK. */
	private static void enter(String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
		// Idling runs the work the OK button posted before the test checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listKeptEmptyOnThePhoneStopsItsSpinner() {
		// The saved flag is set with no cane stored, so the list reads the phone, finds nothing,
		// and its spinner must still stop.
		AppUtils.saveCaneInfo(context(), "", "carol", "", "", "");
		AppUtils.saveCaneSaved(context(), "carol", true);
		CaneListActivity list = Robolectric.buildActivity(CaneListActivity.class).setup().get();
		waitFor("spinner stopped", () -> !list.refreshLayout.isRefreshing());
		assertEquals(0, ((ListView) list.findViewById(R.id.id_listview)).getCount());
	}

	@Test
	public void listMarksTheCurrentCaneAndATapSwitchesToTheOther() throws Exception {
		userWithTwoCanes();
		CaneListActivity list = openList();
		// Only the current, second cane shows the check mark; the other's is INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.checked_img).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.checked_img).getVisibility());
		// Tapping the first, non-current cane makes it current on the phone and on the server,
		// then opens the main screen.
		tap(list, 0);
		waitFor("main screen", () -> nextScreen(list) == MainActivity.class);
		assertEquals(IMEI, prefs().getString("current_imei", ""));
		assertEquals(IMEI, login().getString("imei"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The main screen built from that intent is titled with the newly current cane.
		assertEquals("Grandpa", ((TextView) main.findViewById(R.id.title_view)).getText().toString());
	}

	@Test
	public void listComesFromThePhoneOnceSavedSwipeRefreshReloadsAndNewOpensTheBindGuide() throws Exception {
		userWithTwoCanes();
		openList();
		// The first load stores both canes on the phone, and later opens read them there.
		waitFor("canes saved", () -> namesStored().equals("Grandpa,Grandma"));
		// A rename made only on the server is not seen on reopen; it shows after a refresh.
		api("user", "setstickname", new JSONObject().put("username", "carol").put("imei", IMEI).put("name", "Opa"));
		CaneListActivity list = openList();
		assertEquals("Grandpa", nameAt(list, 0));
		// onRefresh is called directly, as a swipe would call it.
		list.onRefresh();
		waitFor("reloaded", () -> "Opa".equals(nameAt(list, 0)));
		list.findViewById(R.id.new_btn).performClick();
		assertEquals(GuideFMActivity.class, nextScreen(list));
		// From the list the guide opens with bind type 202.
		assertEquals(202, shadowOf(list).getNextStartedActivity().getIntExtra("bind_type", 0));
	}

	@Test
	public void settingsShowTheCaneAndEachRowOpensItsScreenWithIt() throws Exception {
		userWithTwoCanes();
		CaneListActivity list = openList();
		// next_page_layout in a row opens that cane's settings, while a tap on the row itself
		// switches cane.
		row(list, 0).findViewById(R.id.next_page_layout).performClick();
		SettingsActivity settings = settingsFrom(list);
		assertEquals("Grandpa", ((TextView) settings.findViewById(R.id.cane_name_view)).getText().toString());
		// The first cane is not current, so realtime locate is hidden; for the current cane it is
		// offered.
		assertEquals(View.GONE, settings.findViewById(R.id.real_time_locate_layout).getVisibility());
		int[] rows = {R.id.profile_layout, R.id.guardian_phone_layout, R.id.sos_layout, R.id.cane_share_layout};
		Class<?>[] screens = {CaneInfoActivity.class, FamilyNumberListActivity.class, SosNumberListActivity.class,
				QRCodeActivity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// QRCodeActivity gets only the IMEI as a string extra; the other screens get the whole
			// CaneInfo.
			String imei = i == 3 ? next.getStringExtra("imei") : ((CaneInfo) next.getSerializableExtra("caneInfo")).getImei();
			assertEquals(IMEI, imei);
		}
	}

	@Test
	public void settingsHideTheNumbersForTypeSAndOfferRealtimeLocateForTheCurrentCane() throws Exception {
		// A type s cane is saved as current, so its settings offer realtime locate but hide both
		// number rows.
		AppUtils.saveCaneInfo(context(), "861234567890003", "carol", "13800000003", "s", "Stick");
		SettingsActivity settings = settingsOf(cane("861234567890003", "13800000003", "s", "Stick"));
		assertEquals(View.GONE, settings.findViewById(R.id.guardian_phone_layout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.sos_layout).getVisibility());
		settings.findViewById(R.id.real_time_locate_layout).performClick();
		assertEquals(RealtimeLocateActivity.class, nextScreen(settings));
	}

	@Test
	public void deletingTheCurrentCaneUnbindsItAndSwitchesToTheOther() throws Exception {
		userWithTwoCanes();
		SettingsActivity settings = settingsOf(cane(IMEI2, SIM2, "b", "Grandma"));
		// The settings page saves the user's canes on the phone as it loads them.
		waitFor("canes saved", () -> namesStored().equals("Grandpa,Grandma"));
		deleteCane(settings);
		// Deleting the current cane removes it on the server and the phone, and the remaining cane
		// becomes current on both.
		waitFor("main screen", () -> nextScreen(settings) == MainActivity.class);
		assertEquals("Grandpa", namesOnServer());
		assertEquals("Grandpa", namesStored());
		assertEquals(IMEI, prefs().getString("current_imei", ""));
		assertEquals(IMEI, login().getString("imei"));
	}

	@Test
	public void deletingTheLastCaneLeadsToTheNoCaneState() throws Exception {
		// signedInWithCane gives a single cane, so deleting it leaves none.
		signedInWithCane("carol");
		SettingsActivity settings = settingsOf(cane(IMEI, SIM, "o", "Grandpa"));
		waitFor("cane saved", () -> namesStored().equals("Grandpa"));
		deleteCane(settings);
		waitFor("main screen", () -> nextScreen(settings) == MainActivity.class);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The main screen started here carries no_cane true and is titled with the no_cane string.
		assertTrue(intent.getBooleanExtra("no_cane", false));
		assertEquals("", namesOnServer());
		assertEquals("", namesStored());
		assertEquals("", prefs().getString("current_imei", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(main.getString(R.string.no_cane), ((TextView) main.findViewById(R.id.title_view)).getText().toString());
	}

	@Test
	public void deletingAnotherCaneRemovesItsRowFromTheList() throws Exception {
		userWithTwoCanes();
		CaneListActivity list = openList();
		row(list, 0).findViewById(R.id.next_page_layout).performClick();
		// peek keeps the request intent, needed later to hand the settings result back to the
		// list.
		Intent request = shadowOf(list).peekNextStartedActivity();
		SettingsActivity settings = settingsFrom(list);
		// Delete is pressed only after caneList is loaded on the settings page.
		waitFor("canes loaded", () -> settings.caneList != null);
		deleteCane(settings);
		waitFor("settings closed", settings::isFinishing);
		assertEquals("Grandma", namesOnServer());
		// The list gets the settings page's result intent for the earlier request, with 100 as the
		// result code, and drops the deleted row.
		shadowOf(list).receiveResult(request, 100, shadowOf(settings).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ListView) list.findViewById(R.id.id_listview)).getChildCount());
		// The deleted cane was not current, so the second cane stays current.
		assertEquals(IMEI2, prefs().getString("current_imei", ""));
	}

	@Test
	public void detailsShowNameSimAndGuardiansAndARenameReachesServerPhoneAndTitle() throws Exception {
		userWithTwoCanes();
		// A second account is registered on the same cane, so the details list two guardians, that
		// account second.
		registerWithCane("dave", "secret1", "Dad");
		SettingsActivity settings = settingsOf(cane(IMEI, SIM, "o", "Grandpa"));
		waitFor("canes saved", () -> namesStored().equals("Grandpa,Grandma"));
		settings.findViewById(R.id.profile_layout).performClick();
		Intent request = shadowOf(settings).peekNextStartedActivity();
		// Details are built from the intent the settings page started, so they show the CaneInfo
		// it passed.
		CaneInfoActivity details = Robolectric.buildActivity(CaneInfoActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		TextView title = details.findViewById(R.id.cane_title_view);
		assertEquals("Grandpa", title.getText().toString());
		assertEquals(SIM, ((TextView) details.findViewById(R.id.cane_sim_num_view)).getText().toString());
		ListView guardians = details.findViewById(R.id.id_listview);
		waitFor("guardians", () -> guardians.getChildCount() == 2);
		assertEquals("dave", ((TextView) guardians.getChildAt(1).findViewById(R.id.name_text_view)).getText().toString());
		details.findViewById(R.id.cane_name_layout).performClick();
		// The rename goes through the input dialog the way a user types it.
		enter("Opa");
		String changed = details.getString(R.string.mod_result_success);
		waitFor("renamed", () -> changed.equals(ShadowToast.getTextOfLatestToast()));
		// One rename updates the server, the phone's stored list and the open title.
		assertEquals("Opa,Grandma", namesOnServer());
		assertEquals("Opa,Grandma", namesStored());
		assertEquals("Opa", title.getText().toString());
		details.findViewById(R.id.back).performClick();
		// With RESULT_OK and the details' result intent, the settings page shows the new name too.
		shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		assertEquals("Opa", ((TextView) settings.findViewById(R.id.cane_name_view)).getText().toString());
	}

	@Test
	public void renameRefusedOnThePhoneOrByTheServerKeepsTheName() throws Exception {
		userWithTwoCanes();
		Intent intent = new Intent(context(), CaneInfoActivity.class).putExtra("caneInfo", cane(IMEI, SIM, "o", "Grandpa"));
		CaneInfoActivity details = Robolectric.buildActivity(CaneInfoActivity.class, intent).setup().get();
		details.findViewById(R.id.cane_name_layout).performClick();
		// An empty name is caught on the phone with the empty message.
		enter("");
		assertEquals(String.format(details.getString(R.string.empty_alarm), details.getString(R.string.cane_name_hint)),
				ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.cane_name_layout).performClick();
		// A 32-character name draws the length message; neither refused name reaches the server,
		// as the unchanged names show.
		enter("abcdefghijklmnopqrstuvwxyz012345");
		assertEquals(String.format(details.getString(R.string.length_alarm), details.getString(R.string.cane_name_hint)),
				ShadowToast.getTextOfLatestToast());
		assertEquals("Grandpa,Grandma", namesOnServer());
		// Unbound meanwhile on another phone, the cane's new name is refused: the wait ends and the old name shows.
		api("user", "unsubscribe", new JSONObject().put("username", "carol").put("imei", IMEI));
		details.findViewById(R.id.cane_name_layout).performClick();
		enter("Opa");
		waitFor("refusal", () -> !details.loadingDialog.isShowing());
		assertEquals("Grandpa", ((TextView) details.findViewById(R.id.cane_title_view)).getText().toString());
		// Both the title and the screen's caneInfo keep the old name.
		assertEquals("Grandpa", details.caneInfo.getName());
	}

	/** Fills the admin password form and presses finish; returns the toast it shows. */
	private static String changeAdminPassword(ModifyAdminPwdActivity screen, String old, String password, String again) {
		((EditText) screen.findViewById(R.id.old_password_edt)).setText(old);
		((EditText) screen.findViewById(R.id.password_edt)).setText(password);
		((EditText) screen.findViewById(R.id.re_pwd_edt)).setText(again);
		// Reset first, so the wait below sees this press's toast and not an earlier one.
		ShadowToast.reset();
		screen.findViewById(R.id.finish_btn).performClick();
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static int addSosNumber(String adminPassword) throws Exception {
		// Adding an SOS number needs the admin password, so its result shows which password the
		// cane holds; the tests expect 1 for the current one.
		return api("sos", "addnumber", new JSONObject().put("imei", IMEI).put("adminpwd", adminPassword)
				.put("contactentry", new JSONObject().put("sosnumber", "13900000009").put("contact", "Son"))).getInt("result");
	}

	@Test
	public void adminPasswordChangeMakesTheNewPasswordTheCanesOne() throws Exception {
		AppUtils.saveCaneInfo(context(), IMEI, "carol", SIM, "o", "Grandpa");
		ModifyAdminPwdActivity screen = Robolectric.buildActivity(ModifyAdminPwdActivity.class).setup().get();
		assertEquals(screen.getString(R.string.mod_result_success), changeAdminPassword(screen, ADMIN_PWD, "abc123", "abc123"));
		waitFor("screen closed", screen::isFinishing);
		// The old password now gets 402 and the new one 1.
		assertEquals(402, addSosNumber(ADMIN_PWD));
		assertEquals(1, addSosNumber("abc123"));
	}

	@Test
	public void adminPasswordChecksRunInOrderAndTheServerChecksTheOldOne() throws Exception {
		AppUtils.saveCaneInfo(context(), IMEI, "carol", SIM, "o", "Grandpa");
		ModifyAdminPwdActivity screen = Robolectric.buildActivity(ModifyAdminPwdActivity.class).setup().get();
		String empty = screen.getString(R.string.empty_alarm), range = screen.getString(R.string.invalid_length_alarm);
		// One case per check, in the screen's order: each passes the earlier checks and fails one.
		// For example a 21-digit old password fails length, a 5-character new one fails the 6 to
		// 20 range, and a wrong old one is refused by the server.
		String[][] cases = {
				{"", "", "x", String.format(empty, screen.getString(R.string.old_password))},
				{"123456", "", "", String.format(empty, screen.getString(R.string.password))},
				{"123456", "abc123", "abc124", screen.getString(R.string.password_are_not_the_same)},
				{"abc123", "abc123", "abc123", screen.getString(R.string.password_are_the_same)},
				{"123456789012345678901", "abc123", "abc123", String.format(screen.getString(R.string.length_alarm),
						screen.getString(R.string.old_password))},
				{"123456", "abc12", "abc12", String.format(range, screen.getString(R.string.password), 6, 20)},
				{"12-456", "abc123", "abc123", screen.getString(R.string.old_pwd_alarm)},
				{"123456", "abc-123", "abc-123", screen.getString(R.string.pwd_alarm)},
				{"654321", "abc123", "abc123", screen.getString(R.string.password_error)}};
		for (String[] c : cases) {
			assertEquals(c[3], changeAdminPassword(screen, c[0], c[1], c[2]));
		}
		// After all the failed tries the original admin password still works.
		assertEquals(1, addSosNumber(ADMIN_PWD));
	}

	@Test
	public void apnAndDnsGoToTheCaneBySmsAndAnEmptyValueSendsNothing() throws Exception {
		AppUtils.saveCaneInfo(context(), IMEI, "carol", SIM, "o", "Grandpa");
		APNActivity screen = Robolectric.buildActivity(APNActivity.class).setup().get();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		screen.findViewById(R.id.apn_layout).performClick();
		// An empty value closes the dialog without sending an SMS.
		enter("");
		assertNull(sms.getLastSentTextMessageParams());
		screen.findViewById(R.id.apn_layout).performClick();
		// Surrounding spaces are trimmed, and the value goes to the cane's SIM as APN, a comma,
		// then the value.
		enter(" cmnet ");
		assertEquals(SIM, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("APN,cmnet", sms.getLastSentTextMessageParams().getText());
		screen.findViewById(R.id.dns_layout).performClick();
		enter("8.8.8.8");
		// DNS uses the same SMS form with its own prefix.
		assertEquals("DNS,8.8.8.8", sms.getLastSentTextMessageParams().getText());
	}
}
