/*
 * Tests the forgotten-password and change-password screens end to end. Each activity is built from
 * the intent the previous screen started, and the tests check toasts, dialogs and the server's
 * state. Accounts are prepared through the inherited registerWithCane and api helpers before any
 * screen opens. The change tests reach the person page through PersonTest.openPerson, which keeps
 * the main screen in PersonTest's static controller, so this class must close it after every test.
 */
package com.renrarix.cane.ui;

import static com.renrarix.cane.ui.RegisterTest.pressShows;
import static com.renrarix.cane.ui.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A5 and A7: recovering a forgotten password from the log-in screen, and changing it on the person page. */
public class PasswordTest extends CaneTestBase {

	/**
	 * Follows the log-in screen's forget-password button to GetPwdActivity and submits the name.
	 * The screen is returned so callers can read its strings while waiting for the reply.
	 */
	private static GetPwdActivity askForPassword(String user) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd_btn).performClick();
		GetPwdActivity getPwd = Robolectric.buildActivity(GetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(getPwd, R.id.email_edt, user);
		getPwd.findViewById(R.id.get_pwd_btn).performClick();
		return getPwd;
	}

	@Test
	public void forgottenPasswordIsSentToTheEmail() throws Exception {
		registerWithCane("dave", "secret1", "Grandpa");
		// An email is stored for dave first, so the recovery has an address and ends in the dialog
		// rather than the no_email toast.
		api("user", "fillinemail", new JSONObject().put("username", "dave").put("email", "dave@example.com"));
		GetPwdActivity getPwd = askForPassword("dave");
		waitFor("sent dialog", () -> ShadowDialog.getLatestDialog() instanceof EmailAuthDialog);
		assertEquals(getPwd.getString(R.string.pwd_has_send), PersonTest.text(ShadowDialog.getLatestDialog(), R.id.msg_text));
	}

	@Test
	public void forgottenPasswordWithoutEmailSaysSo() throws Exception {
		registerWithCane("dave", "secret1", "Grandpa");
		GetPwdActivity getPwd = askForPassword("dave");
		String expected = getPwd.getString(R.string.no_email);
		waitFor("toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * openModifyPwd leaves a MainActivity in PersonTest.main, and closing it here keeps it out of
	 * the next test.
	 */
	@After
	public void destroyMain() {
		PersonTest.closeMain();
	}

	/**
	 * Signs dave in with an email, opens the person page and follows its modify-password row to
	 * ModifyPwdActivity.
	 */
	private static ModifyPwdActivity openModifyPwd() throws Exception {
		PersonActivity person = PersonTest.openPerson("dave@example.com");
		person.findViewById(R.id.modify_pwd_layout).performClick();
		return Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
	}

	private static void fillIn(ModifyPwdActivity m, String old, String password, String confirm) {
		type(m, R.id.old_password_edt, old);
		type(m, R.id.password_edt, password);
		type(m, R.id.re_pwd_edt, confirm);
	}

	/** Changes the password from old to secret2 and waits for the toast. */
	private static ModifyPwdActivity changeShows(String old, int toast) throws Exception {
		ModifyPwdActivity modify = openModifyPwd();
		fillIn(modify, old, "secret2", "secret2");
		modify.findViewById(R.id.finish_btn).performClick();
		String expected = modify.getString(toast);
		waitFor("toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
		return modify;
	}

	@Test
	public void changedPasswordLogsOut() throws Exception {
		ModifyPwdActivity modify = changeShows("secret1", R.string.mod_result_success);
		// The success toast comes before the screens close, so half a second of main-looper time
		// runs before the finishing checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(modify.isFinishing() && PersonTest.main.get().isFinishing());
		assertEquals(LoginActivity.class, nextScreen(modify));
		// Logging in on the server with secret2 must return result 1, which shows the new password
		// was stored there.
		assertEquals(1, api("user", "login", new JSONObject().put("username", "dave").put("password", "secret2")).getInt("result"));
	}

	@Test
	public void wrongOldPasswordShowsItsMessage() throws Exception {
		changeShows("secret9", R.string.password_error);
	}

	@Test
	public void changeChecksRunInOrder() throws Exception {
		// Each press below fixes the previous complaint and leaves the next one in place, so the
		// expected toasts spell out the order of the checks.
		ModifyPwdActivity m = openModifyPwd();
		String empty = m.getString(R.string.empty_alarm);
		pressShows(m, R.id.finish_btn, String.format(empty, m.getString(R.string.old_password)));
		// At 21 characters it passes the empty, match and same-as-old checks, and it is the first
		// input to trip length_alarm for the old password.
		String longOld = "ab_cd_ef_gh_ij_kl_mn_";
		fillIn(m, longOld, "", "");
		pressShows(m, R.id.finish_btn, String.format(empty, m.getString(R.string.new_password)));
		fillIn(m, longOld, "x_y", "");
		pressShows(m, R.id.finish_btn, m.getString(R.string.password_are_not_the_same));
		fillIn(m, longOld, longOld, longOld);
		pressShows(m, R.id.finish_btn, m.getString(R.string.password_are_the_same));
		fillIn(m, longOld, "x_y", "x_y");
		pressShows(m, R.id.finish_btn, String.format(m.getString(R.string.length_alarm), m.getString(R.string.old_password)));
		// The old password is now 3 characters, which length_alarm accepts. The 3-character new
		// one then fails invalid_length_alarm, formatted with 6 and 20.
		fillIn(m, "ab_", "x_y", "x_y");
		pressShows(m, R.id.finish_btn, String.format(m.getString(R.string.invalid_length_alarm), m.getString(R.string.password), 6, 20));
		fillIn(m, "ab_", "secret_2", "secret_2");
		pressShows(m, R.id.finish_btn, m.getString(R.string.old_pwd_alarm));
		// Once the old password is secret1, only the content of the new one is left to complain
		// about.
		fillIn(m, "secret1", "secret_2", "secret_2");
		pressShows(m, R.id.finish_btn, m.getString(R.string.pwd_alarm));
	}
}
