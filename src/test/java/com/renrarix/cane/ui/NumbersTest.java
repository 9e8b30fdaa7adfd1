/*
 * Tests a cane's SOS and family number lists end to end. onServer seeds the server list as the app
 * and cane would, and fromSettings opens a list or add screen through a fresh SettingsActivity.
 * Tests then drive rows, add forms, the admin password dialog and delete buttons. Every change
 * leaves the app as an SMS: sentSms takes it from the shadow SmsManager, and smsToCane also hands
 * it to CaneServer so the cane obeys. Toasts, list rows, the local store and the server list are
 * checked afterwards. Helpers take the SMS prefix, settings row and screen class, so the SOS and
 * family variants share one body.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;

import caneserver.CaneServer;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.ToIntFunction;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import db.FamilyNumberDao;
import db.SosNumberDao;

/** Jobs N1-N6: the SOS and family numbers of a cane, listed, added and deleted through the cane. */
public class NumbersTest extends CaneTestBase {

	/**
	 * Every test starts with the user signed in with the cane.
	 */
	@Before
	public void signIn() throws Exception {
		signedInWithCane("alice");
	}

	/** Puts numbers on the cane's list on the server as the app and the cane do: the request, then the cane's SMS. */
	private static void onServer(String kind, String... numbers) throws Exception {
		// kind is the SMS prefix. "add" selects the SOS request and field names, and any other
		// prefix selects the family ones.
		boolean sos = kind.equals("add");
		for (String number : numbers) {
			// Each number is requested first, with contact name "C" plus the number, and then
			// confirmed by the cane's SMS of prefix plus number, one number after another.
			api("sos", sos ? "addnumber" : "addfamilynumber", new JSONObject().put("imei", IMEI).put("adminpwd", ADMIN_PWD)
					.put("contactentry", new JSONObject().put(sos ? "sosnumber" : "familynumber", number).put("contact", "C" + number)));
			CaneServer.sms(SIM, kind + number);
		}
	}

	/** The numbers the server lists for the cane. */
	private static String serverNumbers(String action) throws Exception {
		// Returns the contactentries array as JSON text so tests can search it for one entry.
		return api("sos", action, new JSONObject().put("imei", IMEI)).getJSONArray("contactentries").toString();
	}

	private static int storedSos() {
		return new SosNumberDao(context()).queryByImeiAndUser(IMEI, "alice").size();
	}

	private static int storedFamily() {
		return new FamilyNumberDao(context()).queryFamilyNumbers(IMEI, "alice").size();
	}

	/** Opens a row of the cane's settings page and the screen it starts. */
	private static <T extends Activity> T fromSettings(int row, Class<T> screen) {
		// The cane passed in the caneInfo extra carries the IMEI and SIM the server knows, so the
		// opened screen works on that cane.
		CaneInfo cane = new CaneInfo();
		cane.setImei(IMEI);
		cane.setSimnum(SIM);
		cane.setType("o");
		cane.setName("Grandpa");
		cane.setUserName("alice");
		// A new settings screen is built on every call.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(context(), SettingsActivity.class).putExtra("caneInfo", cane)).setup().get();
		settings.findViewById(row).performClick();
		// The target screen is built from the intent the settings row started, so it gets that
		// intent's extras.
		return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	private static int rows(Activity list) {
		return ((ListView) list.findViewById(R.id.id_listview)).getAdapter().getCount();
	}

	/**
	 * What a swipe down on the list does once the spinner is out: the swipe layout calls its refresh listener (its
	 * end-of-animation callback needs real drawing, which Robolectric does not do).
	 */
	private static void swipeDown(Activity list) throws Exception {
		// mListener is a private field of the support library's SwipeRefreshLayout and is read by
		// reflection. If the field is absent, this throws NoSuchFieldException.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.id_swipe_ly))).onRefresh();
	}

	/** Opens a list from the settings page with one number on the server. */
	private static <T extends Activity> T listOfOne(String kind, int settingsRow, Class<T> screen) throws Exception {
		// One seeded number gives a single row, so an added one makes two.
		onServer(kind, "13900000001");
		T list = fromSettings(settingsRow, screen);
		waitFor("list", () -> rows(list) == 1);
		return list;
	}

	/** Waits for the add screen to close saying so, and hands its result to the list, which shows the new number. */
	private static void backToList(Activity form, Activity list) {
		// isFinishing turns true once the add screen has called finish.
		waitFor("form closed", form::isFinishing);
		waitForToast(R.string.save_result_success);
		// The request the list started is paired with the form's result code and data, and handed
		// back as the framework would deliver them.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor("new number shown", () -> rows(list) == 2);
	}

	/** Opens the "new" screen of a list, as a request for its result. */
	private static <T extends Activity> T openNew(Activity list, Class<T> form) {
		list.findViewById(R.id.new_btn).performClick();
		// peek leaves the request queued, so backToList can still take it later.
		return Robolectric.buildActivity(form, shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** Types name and number into an add form and presses its finish button. */
	private static void fill(Activity form, String name, String number) {
		((EditText) form.findViewById(R.id.name_edt)).setText(name);
		((EditText) form.findViewById(R.id.number_edt)).setText(number);
		form.findViewById(R.id.finish_btn).performClick();
	}

	/** Types the admin password into the ConfirmDialog on screen and presses OK. */
	private static void enterAdminPassword(String password) {
		// Takes the latest dialog, which must be the password dialog the last action opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_edit)).setText(password);
		dialog.findViewById(R.id.ok_view).performClick();
	}

	/** Presses a row's delete button, gives the admin password and confirms. */
	private static void deleteRow(Activity list, int row) {
		ListView view = list.findViewById(R.id.id_listview);
		// A row not yet laid out has no child view and so no delete button to press.
		waitFor("rows laid out", () -> view.getChildCount() > row);
		view.getChildAt(row).findViewById(R.id.del_btn).performClick();
		// The password comes first. Idling then lets the confirmation alert appear before its
		// positive button is pressed.
		enterAdminPassword(ADMIN_PWD);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the app's next SMS. */
	private static ShadowSmsManager.TextSmsParams sentSms() {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitFor("SMS to the cane", () -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		// Clearing the params makes the next call wait for a new message instead of returning this
		// one again.
		sms.clearLastSentTextMessageParams();
		return sent;
	}

	/** Waits for the app's SMS and hands it to the cane, which obeys it; returns its text. */
	private static String smsToCane() {
		ShadowSmsManager.TextSmsParams sent = sentSms();
		// The destination and text go to CaneServer as if the cane had received the message.
		CaneServer.sms(sent.getDestinationAddress(), sent.getText());
		return sent.getText();
	}

	private static void waitForToast(int text) {
		String expected = context().getString(text);
		waitFor(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A cane that never obeys: after the app's first poll, the same poll task runs until 30 replies have come, as
	 * the app's timer would deliver them over a minute.
	 */
	private static void pollWithoutAnswer(Supplier<TimerTask> poll, IntSupplier retries) {
		// Waits until the screen has created its poll task and counted at least one retry.
		waitFor("first poll", () -> poll.get() != null && retries.getAsInt() > 0);
		TimerTask task = poll.get();
		// Starts from the retries already counted and runs up to 30, so the total is always 30.
		// For example, 3 done means 27 more runs.
		for (int i = retries.getAsInt(); i < 30; i++) {
			task.run();
		}
	}

	/** N1 and N4: the server's list is shown and stored, the stored one is shown next time, a swipe reloads. */
	private static void listFromServerThenStoreThenSwipe(String kind, int settingsRow, Class<? extends Activity> screen,
			IntSupplier stored) throws Exception {
		// The list must first show and store the two server numbers.
		onServer(kind, "13900000001", "13900000002");
		Activity list = fromSettings(settingsRow, screen);
		waitFor("server list", () -> rows(list) == 2);
		waitFor("stored", () -> stored.getAsInt() == 2);
		// A third number on the server does not show on the next open, which reads the two stored
		// ones. Only the swipe fetches all three.
		onServer(kind, "13900000003");
		Activity again = fromSettings(settingsRow, screen);
		waitFor("stored list", () -> rows(again) == 2);
		swipeDown(again);
		waitFor("reloaded list", () -> rows(again) == 3);
		waitFor("stored again", () -> stored.getAsInt() == 3);
	}

	@Test
	public void sosListComesFromServerThenFromStoreAndReloadsOnSwipe() throws Exception {
		listFromServerThenStoreThenSwipe("add", R.id.sos_layout, SosNumberListActivity.class, NumbersTest::storedSos);
	}

	@Test
	public void familyListComesFromServerThenFromStoreAndReloadsOnSwipe() throws Exception {
		listFromServerThenStoreThenSwipe("adf", R.id.guardian_phone_layout, FamilyNumberListActivity.class,
				NumbersTest::storedFamily);
		Activity list = fromSettings(R.id.guardian_phone_layout, FamilyNumberListActivity.class);
	}

	/** The phone's contacts as the contacts provider gives them: contact 7, Dora, with one number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Answers a phone query with contact 7's number and any other query with the single
		 * contact row.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
				// args[0] is taken as the contact id. Any other id yields an empty cursor.
				if ("7".equals(args[0])) {
					// The number has a plus, spaces and dashes: the form must turn +86
					// 139-0000-0004 into 8613900000004.
					phones.addRow(new Object[] {7, "+86 139-0000-0004"});
				}
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			contact.addRow(new Object[] {7, "Dora", 1});
			return contact;
		}

		@Override
		public boolean onCreate() {
			// Reports creation as done. The writing methods below change nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void sosNumberPickedFromContactsIsAddedOnceTheCaneConfirms() throws Exception {
		SosNumberListActivity list = listOfOne("add", R.id.sos_layout, SosNumberListActivity.class);
		NewSosNumberActivity form = openNew(list, NewSosNumberActivity.class);
		// Registered under the contacts authority, so the form's lookups of the picked contact
		// reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		form.findViewById(R.id.goto_contacts_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		// The pick request asks for a directory of contacts.
		assertEquals("vnd.android.cursor.dir/contact", pick.intent.getType());
		// Hands back contact 7's URI as the user's choice.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals("8613900000004", ((EditText) form.findViewById(R.id.number_edt)).getText().toString());
		form.findViewById(R.id.finish_btn).performClick();
		enterAdminPassword(ADMIN_PWD);
		// The SMS is the add prefix followed by the cleaned number.
		assertEquals("add8613900000004", smsToCane());
		backToList(form, list);
		// The server entry carries the contact's display name.
		assertTrue(serverNumbers("getnumber").contains("{\"sosnumber\":\"8613900000004\",\"contact\":\"Dora\"}"));
	}

	@Test
	public void familyNumberIsAddedOnceTheCaneConfirms() throws Exception {
		FamilyNumberListActivity list = listOfOne("adf", R.id.guardian_phone_layout, FamilyNumberListActivity.class);
		NewFamilyNumberActivity form = openNew(list, NewFamilyNumberActivity.class);
		fill(form, "Ben", "13900000002");
		enterAdminPassword(ADMIN_PWD);
		assertEquals("adf13900000002", smsToCane());
		backToList(form, list);
		// The store now holds the seeded number and the new one.
		assertEquals(2, storedFamily());
		assertTrue(serverNumbers("getfamilynumber").contains("{\"familynumber\":\"13900000002\",\"contact\":\"Ben\"}"));
	}

	/** N2 and N5: the cane's own number, a wrong admin password and a full list are refused; nothing is sent. */
	private static void addRefused(String kind, Class<? extends Activity> screen, int ownNumber, int full) throws Exception {
		// The form is opened bare, with no list behind it and no extras.
		Activity form = Robolectric.buildActivity(screen).setup().get();
		// The cane's own SIM must be refused with its own toast.
		fill(form, "Me", SIM);
		waitForToast(ownNumber);
		fill(form, "Ben", "13900000002");
		// A wrong password must end in password_error.
		enterAdminPassword("000000");
		waitForToast(R.string.password_error);
		// Five more numbers on the server fill the list, so even the right password ends in the
		// full toast.
		onServer(kind, "13900000011", "13900000012", "13900000013", "13900000014", "13900000015");
		fill(form, "Ben", "13900000002");
		enterAdminPassword(ADMIN_PWD);
		waitForToast(full);
		// None of the three cases sent an SMS, and the form stays open.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertFalse(form.isFinishing());
	}

	@Test
	public void sosAddIsRefusedForOwnNumberWrongPasswordAndFullList() throws Exception {
		addRefused("add", NewSosNumberActivity.class, R.string.cane_number_not_sos, R.string.sos_full);
	}

	@Test
	public void familyAddIsRefusedForOwnNumberWrongPasswordAndFullList() throws Exception {
		addRefused("adf", NewFamilyNumberActivity.class, R.string.cane_number_not_family_num, R.string.guardian_phone_full);
	}

	@Test
	public void bindFlowGoesFromFamilyNumberToSosNumberToMain() throws Exception {
		// With from_bind set, this is the first binding step: back is INVISIBLE and the finish
		// button reads next.
		NewFamilyNumberActivity family = Robolectric.buildActivity(NewFamilyNumberActivity.class,
				new Intent(context(), NewFamilyNumberActivity.class).putExtra("from_bind", true)).setup().get();
		assertEquals(View.INVISIBLE, family.findViewById(R.id.back).getVisibility());
		assertEquals(context().getString(R.string.next), ((Button) family.findViewById(R.id.finish_btn)).getText());
		// A dialog shown on opening is dismissed with OK before filling; the SOS step does the
		// same.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
		fill(family, "Anna", "13900000001");
		enterAdminPassword(ADMIN_PWD);
		assertEquals("adf13900000001", smsToCane());
		// Once the cane confirms the family number, the SOS form comes next.
		waitFor("SOS number screen", () -> nextScreen(family) == NewSosNumberActivity.class);
		NewSosNumberActivity sos = Robolectric.buildActivity(NewSosNumberActivity.class,
				shadowOf(family).getNextStartedActivity()).setup().get();
		// In the SOS step back is GONE, whereas the family step had it INVISIBLE.
		assertEquals(View.GONE, sos.findViewById(R.id.back).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
		fill(sos, "Ben", "13900000002");
		enterAdminPassword(ADMIN_PWD);
		assertEquals("add13900000002", smsToCane());
		waitFor("main screen", () -> nextScreen(sos) == MainActivity.class);
		assertEquals(1, storedFamily());
		// Each store holds just the one number entered.
		assertEquals(1, storedSos());
	}

	/** N3 and N6: a row goes once the cane confirms its delete; a delete the cane never confirms ends after 30 polls. */
	private static <T extends Activity> void deleteConfirmedThenNever(String kind, int settingsRow, Class<T> screen,
			IntSupplier stored, String listAction, Function<T, TimerTask> poll, ToIntFunction<T> retries) throws Exception {
		// "del" is the SOS delete prefix, so its list is seeded with "add". Otherwise the list is
		// seeded with "adf".
		onServer(kind.equals("del") ? "add" : "adf", "13900000001", "13900000002", "13900000003");
		T list = fromSettings(settingsRow, screen);
		waitFor("list", () -> rows(list) == 3);
		deleteRow(list, 0);
		// The delete SMS is the kind prefix plus the row's number.
		assertEquals(kind + "13900000001", smsToCane());
		waitForToast(R.string.del_succ);
		assertEquals(2, rows(list));
		assertEquals(2, stored.getAsInt());
		assertFalse(serverNumbers(listAction).contains("13900000001"));
		deleteRow(list, 0);
		// sentSms rather than smsToCane, so the cane never gets this delete.
		assertEquals(kind + "13900000002", sentSms().getText());
		// After the retries reach 30 the failure toast shows, and the row and store both stay at
		// two.
		pollWithoutAnswer(() -> poll.apply(list), () -> retries.applyAsInt(list));
		waitForToast(R.string.operate_fail);
		assertEquals(2, rows(list));
		assertEquals(2, stored.getAsInt());
	}

	@Test
	public void sosNumberIsDeletedOnceTheCaneConfirmsAndNotWhenItNeverDoes() throws Exception {
		// The SOS screen keeps its poll in pollTask and the family screen in refreshTask; both
		// count in retryCount.
		deleteConfirmedThenNever("del", R.id.sos_layout, SosNumberListActivity.class, NumbersTest::storedSos, "getnumber",
				list -> list.pollTask, list -> list.retryCount);
	}

	@Test
	public void familyNumberIsDeletedOnceTheCaneConfirmsAndNotWhenItNeverDoes() throws Exception {
		deleteConfirmedThenNever("def", R.id.guardian_phone_layout, FamilyNumberListActivity.class,
				NumbersTest::storedFamily, "getfamilynumber", list -> list.refreshTask, list -> list.retryCount);
	}

	@Test
	public void sosListOpenedWithoutACaneClosesCleanly() {
		// Without a caneInfo extra, the screen must already be finishing after setup, and destroy
		// must still run through.
		ActivityController<SosNumberListActivity> list = Robolectric.buildActivity(SosNumberListActivity.class).setup();
		assertTrue(list.get().isFinishing());
		list.destroy();
	}
}
