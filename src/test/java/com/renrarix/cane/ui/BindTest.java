/*
 * Robolectric tests that drive the bind screens as a user does, typing into fields and clicking,
 * then check prefs, the local database and the server reached through api. The helpers build on
 * each other: signIn registers and records the current user, bind opens a screen with a bind type
 * and presses bind, and caneAnswers checks the outgoing SMS and passes it to CaneServer as if the
 * cane had received it. Steps that finish later are awaited with waitFor on a visible result, such
 * as a toast, a started screen or a field.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import caneserver.CaneServer;

import com.renrarix.cane.R;

import db.CaneInfoDao;
import db.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs B1 (bind guide), B2 (bind by SIM number with the SMS handshake) and B8's LaterBond and ReBond screens. */
public class BindTest extends CaneTestBase {

	/** A user registered on the server and signed in on the phone, without a cane yet. */
	static void signIn(String user) throws Exception {
		// Registers with a fixed password and no cane, so the cane comes only through the bind
		// under test.
		api("user", "registerandupload", new JSONObject().put("username", user).put("password", "secret1"));
		// commit writes synchronously, so the current user is stored before a screen reads it.
		prefs().edit().putString("current_user_name", user).commit();
	}

	private static <T extends Activity> T open(Class<T> screen, int bindType) {
		// setup takes the screen through create, start and resume, so its views are laid out and
		// clickable.
		return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("bind_type", bindType)).setup().get();
	}

	/**
	 * Both fields are filled before the click. The screen is returned so tests can read its
	 * loadingDialog, countdownTimer and bindState.
	 */
	static <T extends BaseBondActivity> T bind(Class<T> screen, int bindType, String number, String name) {
		T activity = open(screen, bindType);
		((EditText) activity.findViewById(R.id.cane_no_edt)).setText(number);
		((EditText) activity.findViewById(R.id.cane_name_edt)).setText(name);
		activity.findViewById(R.id.bond_btn).performClick();
		return activity;
	}

	private static ShadowSmsManager sms() {
		// Robolectric keeps the last text sent through the default SmsManager here instead of
		// sending it.
		return shadowOf(SmsManager.getDefault());
	}

	/** The cane gets the SMS the app sent and acts on it as the device does. */
	static void caneAnswers(String sim) {
		// The SMS goes out only after the app's own steps, so the test waits for it. Its text must
		// be the literal bon followed by the SIM number.
		waitFor("bind SMS", () -> sms().getLastSentTextMessageParams() != null);
		assertEquals(sim, sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("bon" + sim, sms().getLastSentTextMessageParams().getText());
		// CaneServer is given the same text and number the cane would receive.
		CaneServer.sms(sim, sms().getLastSentTextMessageParams().getText());
		// Cleared so a later wait sees only a new message.
		sms().clearLastSentTextMessageParams();
	}

	@Test
	public void guideLeadsToTheBindFormAndShowsTheGreenLightHelp() {
		// Opened from the guide with bind type 201; the test checks the value is passed on to the
		// bind screen unchanged.
		GuideActivity guide = open(GuideActivity.class, 201);
		guide.findViewById(R.id.green_light_off_view).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// OK comes from the PreparingDialog message layout that the help dialog uses.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		guide.findViewById(R.id.goto_bind_btn).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(BondActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(201, next.getIntExtra("bind_type", 0));
		// With 201 the guide finishes as it starts the bind screen; the menu version opened with
		// 202 stays open behind it.
		assertTrue(guide.isFinishing());

		GuideFMActivity fromMenu = open(GuideFMActivity.class, 202);
		fromMenu.findViewById(R.id.goto_bind_btn).performClick();
		assertEquals(202, shadowOf(fromMenu).getNextStartedActivity().getIntExtra("bind_type", 0));
		assertFalse(fromMenu.isFinishing());
	}

	@Test
	public void caneAnsweringTheSmsGetsBoundAndSaved() throws Exception {
		signIn("bob");
		// With type 202 a finished bind leads to the main screen, while 201 leads to the family
		// numbers.
		BondActivity activity = bind(BondActivity.class, 202, SIM, "Grandpa");
		caneAnswers(SIM);
		waitFor("main screen", () -> nextScreen(activity) == MainActivity.class);
		// The bound cane is recorded in prefs, in the cane table read by CaneInfoDao and in
		// account_info.
		assertEquals(IMEI, prefs().getString("current_imei", ""));
		assertEquals(SIM, prefs().getString("current_cane_phone_number", ""));
		assertEquals("Grandpa", prefs().getString("current_cane_name", ""));
		assertEquals(IMEI, new CaneInfoDao(activity).queryByUserName("bob").get(0).getImei());
		// try-with-resources closes the cursor even when the assert fails.
		try (Cursor account = DatabaseHelper.getInstance(activity).getReadableDatabase().query("account_info", null,
				"user_name = ? and imei = ? and simnum = ?", new String[] {"bob", IMEI, SIM}, null, null, null)) {
			assertEquals(1, account.getCount());
		}
		// The server also lists the cane under the user, so the bind reached both sides.
		assertEquals(IMEI, api("user", "getsticks", new JSONObject().put("username", "bob"))
				.getJSONArray("sticks").getJSONObject(0).getString("imei"));
	}

	@Test
	public void firstBindGoesOnToFamilyNumbersAndRebindClosesTheGuide() throws Exception {
		signIn("bob");
		BondActivity first = bind(BondActivity.class, 201, SIM, "Grandpa");
		caneAnswers(SIM);
		waitFor("family numbers", () -> nextScreen(first) == NewFamilyNumberActivity.class);
		// peek reads the started intent without taking it off the queue. The from_bind extra marks
		// the family number screen as part of the first bind.
		assertTrue(shadowOf(first).peekNextStartedActivity().getBooleanExtra("from_bind", false));

		// The guide is opened first with 203, so the test can check that a rebind also finishes
		// the guide behind it.
		GuideFMActivity guide = open(GuideFMActivity.class, 203);
		BondActivity rebind = bind(BondActivity.class, 203, "13800000002", "Grandma");
		caneAnswers("13800000002");
		String done = context().getString(R.string.rebind_success);
		waitFor("rebind toast", () -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rebind.isFinishing());
		assertTrue(guide.isFinishing());
		// After the rebind the current cane is the one on the second SIM, whose IMEI is shown
		// here.
		assertEquals("861234567890002", prefs().getString("current_imei", ""));
	}

	@Test
	public void caneAlreadyBoundIsRefused() throws Exception {
		// The cane on SIM is already bound to another account before this user tries it.
		registerWithCane("alice", "secret1", "Grandpa");
		prefs().edit().putString("current_user_name", "alice").commit();
		BondActivity activity = bind(BondActivity.class, 202, SIM, "Grandpa");
		String refused = context().getString(R.string.cane_has_exist);
		waitFor("refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
		// The refusal comes before any SMS: the spinner is closed and nothing was sent.
		assertFalse(activity.loadingDialog.isShowing());
		assertNull(sms().getLastSentTextMessageParams());
	}

	@Test
	public void caneThatNeverAnswersEndsAfterThirtyPolls() throws Exception {
		signIn("bob");
		BondActivity activity = bind(BondActivity.class, 202, SIM, "Grandpa");
		String error = context().getString(R.string.no_get_cane_info);
		// Tried twice in the same screen: each try ends with the error.
		for (int i = 0; i < 2; i++) {
			if (i > 0) {
				ShadowToast.reset();
				activity.findViewById(R.id.bond_btn).performClick();
			}
			// bindState counts the handshake polls, so 1 shows the first poll has run.
			waitFor("first poll", () -> activity.bindState == 1);
			// 28 more unanswered polls, counted as the poll handler counts them; the next one is the 30th.
			activity.bindState = 29;
			waitFor("error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
			// Each round ends with the spinner closed and the timer set to null, so a second press
			// has to start the handshake again.
			assertFalse(activity.loadingDialog.isShowing());
			assertNull(activity.countdownTimer);
		}
		// Neither failed try saved a cane.
		assertEquals("", prefs().getString("current_imei", ""));
	}

	@Test
	public void bindFormIsCheckedInOrder() throws Exception {
		BondActivity noUser = bind(BondActivity.class, 202, SIM, "Grandpa");
		// With no user signed in this check fails first, before any loading dialog exists.
		assertEquals(context().getString(R.string.no_register), ShadowToast.getTextOfLatestToast());
		assertNull(noUser.loadingDialog);

		signIn("bob");
		String empty = context().getString(R.string.empty_alarm), tooLong = context().getString(R.string.length_alarm);
		// Each case fails exactly one check in order: empty number, then empty name, then a
		// 21-digit number that is too long. The message names the failing field.
		String[][] cases = {{"", "", String.format(empty, context().getString(R.string.cane_no))},
				{SIM, "", String.format(empty, context().getString(R.string.cane_name_hint))},
				{"138000000011380000001", "Grandpa", String.format(tooLong, context().getString(R.string.cane_no))}};
		for (String[] c : cases) {
			BondActivity activity = bind(BondActivity.class, 202, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A form error stops the bind before the loading dialog is even made.
			assertNull(activity.loadingDialog);
		}
	}

	@Test
	public void smsThatCannotBeSentStopsTheBind() throws Exception {
		signIn("bob");
		// Two failure codes are tried, each on a fresh bind screen.
		for (int failure : new int[] {SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF}) {
			BondActivity activity = bind(BondActivity.class, 202, SIM, "Grandpa");
			waitFor("bind SMS", () -> sms().getLastSentTextMessageParams() != null);
			// send with a code fires the SMS's sent intent with that result code, as the radio
			// would report it.
			sms().getLastSentTextMessageParams().getSentIntent().send(failure);
			sms().clearLastSentTextMessageParams();
			// Idling the main looper lets the receiver handle the result before the asserts.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(activity.loadingDialog.isShowing());
			assertNull(activity.countdownTimer);
		}
	}

	@Test
	public void bindFormLeadsToFollowingOrSkips() throws Exception {
		signIn("bob");
		// Empty fields fail the form check but leave the screen open, so its other buttons can be
		// tried.
		BondActivity activity = bind(BondActivity.class, 202, "", "");
		activity.findViewById(R.id.goto_follow_cane_btn).performClick();
		Intent follow = shadowOf(activity).getNextStartedActivity();
		assertEquals(FollowCaneActivity.class.getName(), follow.getComponent().getClassName());
		// The follow screen gets the same bind type as the form.
		assertEquals(202, follow.getIntExtra("bind_type", 0));
		activity.findViewById(R.id.skip_btn).performClick();
		assertEquals(MainActivity.class, nextScreen(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterBondAndReBondScreensBindAsTheBindScreenDoes() throws Exception {
		signIn("bob");
		// -1 is passed as bind type; LaterBond then ends on the main screen as type 202 does.
		LaterBondActivity later = bind(LaterBondActivity.class, -1, SIM, "Grandpa");
		caneAnswers(SIM);
		waitFor("main screen", () -> nextScreen(later) == MainActivity.class);
		assertEquals(IMEI, prefs().getString("current_imei", ""));

		ReBondActivity rebond = bind(ReBondActivity.class, -1, "13800000002", "Grandma");
		caneAnswers("13800000002");
		// ReBond finishes itself with the rebind toast instead of starting another screen.
		waitFor("rebound", rebond::isFinishing);
		assertEquals(context().getString(R.string.rebind_success), ShadowToast.getTextOfLatestToast());
		assertEquals("861234567890002", prefs().getString("current_imei", ""));
	}
}
