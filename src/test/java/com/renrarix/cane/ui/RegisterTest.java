/*
 * Tests registration, the log-in and registration input checks, and the agreement link, building
 * activities from started intents and reading their toasts. type and pressShows are shared with
 * the other test classes in this package. pressShows requires the check to run synchronously on
 * the click and to show exactly one toast. The check tests walk one screen through a series of
 * inputs, each fixing the last complaint, so the expected toasts record the order in which each
 * screen validates its fields.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarix.cane.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs A3 and A4: registering from the log-in screen and reading the agreement; the checks of both screens. */
public class RegisterTest extends CaneTestBase {

	/**
	 * Replaces the field's whole text, so a later call on the same field overwrites the earlier
	 * value instead of appending to it.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Presses the button and checks that it shows exactly this one toast. */
	static void pressShows(Activity activity, int button, String toast) {
		// Clearing the recorded toasts first makes the count of 1 refer to this press alone.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static RegisterActivity openRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.goto_regist_btn).performClick();
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/**
	 * Both password fields get the same value, so screens made here always pass the match check.
	 */
	private static RegisterActivity fillIn(String user, String password, boolean agree) {
		RegisterActivity register = openRegister();
		type(register, R.id.username_edt, user);
		type(register, R.id.password_edt, password);
		type(register, R.id.re_pwd_edt, password);
		((android.widget.CheckBox) register.findViewById(R.id.agree_box)).setChecked(agree);
		return register;
	}

	@Test
	public void newAccountGoesToTheBindGuide() throws Exception {
		RegisterActivity register = fillIn("carol", "secret1", true);
		register.findViewById(R.id.registor_btn).performClick();
		waitFor("bind guide", () -> nextScreen(register) == GuideActivity.class);
		// The guide is started with bind_type 201, the same extra StartUpTest expects for a saved
		// user without a cane.
		assertEquals(201, shadowOf(register).getNextStartedActivity().getIntExtra("bind_type", 0));
		assertEquals("carol", prefs().getString("current_user_name", ""));
		assertEquals(404, api("user", "login", new JSONObject().put("username", "carol").put("password", "secret1")).getInt("result"));
	}

	@Test
	public void takenNameShowsItsMessage() throws Exception {
		// The name is registered directly through the api, so the screen's register press meets an
		// existing account.
		api("user", "registerandupload", new JSONObject().put("username", "carol").put("password", "secret1"));
		RegisterActivity register = fillIn("carol", "secret2", true);
		register.findViewById(R.id.registor_btn).performClick();
		String expected = register.getString(R.string.user_has_exist);
		waitFor("toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerChecksRunInOrder() {
		RegisterActivity r = openRegister();
		String empty = r.getString(R.string.empty_alarm);
		// Only the confirm field is filled, and the first complaint is still about the empty
		// account.
		type(r, R.id.re_pwd_edt, "x");
		pressShows(r, R.id.registor_btn, String.format(empty, r.getString(R.string.account)));
		// This name is 21 characters long and contains '!'. Its length later trips length_alarm,
		// and once cut to "bob!" it still trips user_name_alarm.
		type(r, R.id.username_edt, "bob!bob!bob!bob!bob!b");
		pressShows(r, R.id.registor_btn, String.format(empty, r.getString(R.string.password)));
		type(r, R.id.password_edt, "ab_");
		// Password "ab_" against confirm "x" fails the match check before any length check looks
		// at either field.
		pressShows(r, R.id.registor_btn, r.getString(R.string.password_are_not_the_same));
		type(r, R.id.re_pwd_edt, "ab_");
		pressShows(r, R.id.registor_btn, String.format(r.getString(R.string.length_alarm), r.getString(R.string.account)));
		type(r, R.id.username_edt, "bob!");
		// The 4-character "bob!" passes the length check, so the 3-character password now fails
		// invalid_length_alarm, formatted with 6 and 20.
		pressShows(r, R.id.registor_btn, String.format(r.getString(R.string.invalid_length_alarm), r.getString(R.string.password), 6, 20));
		type(r, R.id.password_edt, "secret_1");
		type(r, R.id.re_pwd_edt, "secret_1");
		pressShows(r, R.id.registor_btn, r.getString(R.string.user_name_alarm));
		type(r, R.id.username_edt, "bob");
		pressShows(r, R.id.registor_btn, r.getString(R.string.pwd_alarm));
		type(r, R.id.password_edt, "secret1");
		type(r, R.id.re_pwd_edt, "secret1");
		// The agree box was never ticked on this screen, so once every field is accepted only the
		// agreement complaint is left.
		pressShows(r, R.id.registor_btn, r.getString(R.string.pls_agree));
	}

	@Test
	public void loginChecksRunInOrder() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String empty = login.getString(R.string.empty_alarm);
		pressShows(login, R.id.login_btn, String.format(empty, login.getString(R.string.account)));
		type(login, R.id.username_edt, "bob!");
		pressShows(login, R.id.login_btn, String.format(empty, login.getString(R.string.password)));
		type(login, R.id.password_edt, "a_b");
		// Log-in shows no length complaint for "bob!" or the 3-character "a_b"; it goes from the
		// empty checks straight to the name's content.
		pressShows(login, R.id.login_btn, login.getString(R.string.user_name_alarm));
		type(login, R.id.username_edt, "bob");
		pressShows(login, R.id.login_btn, login.getString(R.string.pwd_alarm));
	}

	@Test
	public void agreementLinkOpensTheTexts() {
		RegisterActivity register = openRegister();
		TextView link = register.findViewById(R.id.agree_view);
		Spanned text = (Spanned) link.getText();
		// The first ClickableSpan in the link text must cover exactly the item_and_privacy string.
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(register.getString(R.string.item_and_privacy),
				text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		// Clicking the span, as a tap on that stretch of text would, must start
		// UserAgreementActivity.
		spans[0].onClick(link);
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class,
				shadowOf(register).getNextStartedActivity()).setup().get();
		assertEquals("User Agreement", ((TextView) agreement.findViewById(R.id.agreement_title_view)).getText().toString());
		String detail = ((TextView) agreement.findViewById(R.id.agreement_detail_view)).getText().toString();
		// The detail must begin with the expected sentence and must not show a literal <p> tag.
		assertTrue(detail, detail.startsWith("This app shows the family") && !detail.contains("<p>"));
	}
}
