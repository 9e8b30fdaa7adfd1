/*
 * Drives the login screen under Robolectric and checks where each outcome leads. logIn builds the
 * activity, types the credentials and clicks the button. Each test first sets up the account on
 * the server replacement. It then waits for the main screen with user and cane saved in prefs, the
 * password error toast, or the bind guide for a user without a cane.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.renrarix.cane.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job A2: logging in against the server replacement. */
public class LoginTest extends CaneTestBase {

	/**
	 * Returns straight after the click, so callers wait for the outcome instead of asserting at
	 * once.
	 */
	private LoginActivity logIn(String user, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username_edt)).setText(user);
		((EditText) activity.findViewById(R.id.password_edt)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	@Test
	public void userWithCaneLandsOnMainWithCaneSaved() throws Exception {
		registerWithCane("alice", "secret1", "Grandpa");
		LoginActivity activity = logIn("alice", "secret1");
		waitFor("main screen", () -> nextScreen(activity) == MainActivity.class);
		assertEquals("alice", prefs().getString("current_user_name", ""));
		assertEquals(IMEI, prefs().getString("current_imei", ""));
		assertEquals(SIM, prefs().getString("current_cane_phone_number", ""));
	}

	@Test
	public void wrongPasswordShowsItsMessage() throws Exception {
		registerWithCane("alice", "secret1", "Grandpa");
		LoginActivity activity = logIn("alice", "wrong1");
		String expected = activity.getString(R.string.password_error);
		waitFor("toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void userWithoutCaneGoesToTheGuide() throws Exception {
		api("user", "registerandupload", new org.json.JSONObject().put("username", "bob").put("password", "secret1"));
		LoginActivity activity = logIn("bob", "secret1");
		waitFor("bind guide", () -> nextScreen(activity) == GuideActivity.class);
		// peekNextStartedActivity leaves the intent queued. Its bind_type extra must be 201, and
		// the 0 default makes a missing extra fail.
		assertEquals(201, org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity().getIntExtra("bind_type", 0));
	}
}
