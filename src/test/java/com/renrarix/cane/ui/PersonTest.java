/*
 * Tests the person page reached from the main screen's profile entry: it shows the user and email,
 * logs out, and binds a new email through EmailActivity. openPerson sets the email on the server,
 * builds MainActivity into the static main controller, and builds the person page from the intent
 * main started. PasswordTest reuses openPerson, so main is shared by both classes and closeMain
 * must run after each test.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Jobs A6 and A8: the person page with the user's email, binding an email address, and logging out. */
public class PersonTest extends CaneTestBase {

	/**
	 * Static and package-visible so PasswordTest can close it and check that it finishes. It is
	 * null whenever no main screen is open.
	 */
	static ActivityController<MainActivity> main;

	/** A logged-in user with a cane and this email opens the person page from the side menu. */
	static PersonActivity openPerson(String email) throws Exception {
		signedInWithCane("dave");
		api("user", "fillinemail", new JSONObject().put("username", "dave").put("email", email));
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.profile_layout).performClick();
		return Robolectric.buildActivity(PersonActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
	}

	/** The main screen's timers stop only when it is destroyed. */
	@After
	public void destroyMain() {
		closeMain();
	}

	static void closeMain() {
		// Tests that never open the main screen leave this null. Setting it back to null after
		// destroy stops a later call from destroying the same controller twice.
		if (main != null) {
			main.destroy();
			main = null;
		}
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void personPageShowsUserAndEmailAndLogsOut() throws Exception {
		PersonActivity person = openPerson("dave@example.com");
		assertEquals("dave", text(person, R.id.username_textview));
		waitFor("email", () -> "dave@example.com".equals(text(person, R.id.email_view)));
		assertEquals(person.getString(R.string.auth_yes), text(person, R.id.auth_view));
		person.findViewById(R.id.logout_btn).performClick();
		assertTrue(person.isFinishing() && main.get().isFinishing());
		// The keys read back as empty strings, not the "x" default, so logging out stores blanks
		// rather than removing the keys. Any leftover name or IMEI would make the joined string
		// non-empty.
		assertEquals("", prefs().getString("current_user_name", "x") + prefs().getString("current_imei", "x"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
		// The log-in screen that follows is pre-filled with the name of the user who just logged
		// out.
		assertEquals("dave", text(login, R.id.username_edt));
	}

	@Test
	public void boundEmailReturnsToThePersonPage() throws Exception {
		PersonActivity person = openPerson("old@example.com");
		waitFor("old email", () -> "old@example.com".equals(text(person, R.id.email_view)));
		person.findViewById(R.id.email_layout).performClick();
		Intent request = shadowOf(person).getNextStartedActivity();
		EmailActivity email = Robolectric.buildActivity(EmailActivity.class, request).setup().get();
		RegisterTest.type(email, R.id.email_edt, "dave.example.com");
		// An address without @ is rejected at once, with exactly one toast, before anything
		// asynchronous happens.
		RegisterTest.pressShows(email, R.id.finish_btn, email.getString(R.string.pls_valid_email));
		RegisterTest.type(email, R.id.email_edt, "dave@example.com");
		email.findViewById(R.id.finish_btn).performClick();
		waitFor("check your mail", () -> ShadowDialog.getLatestDialog() instanceof EmailAuthDialog);
		assertEquals(email.getString(R.string.auth_msg), text(ShadowDialog.getLatestDialog(), R.id.msg_text));
		email.findViewById(R.id.back).performClick();
		// The two activities were built separately, so the email screen's result code and intent
		// are delivered to the person page by hand, under the original request.
		shadowOf(person).receiveResult(request, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
		assertEquals("dave@example.com", text(person, R.id.email_view));
		// After binding, the auth marker is hidden rather than showing auth_yes.
		assertEquals(View.GONE, person.findViewById(R.id.auth_view).getVisibility());
		// The server also holds the new address, not only the screen.
		assertEquals("dave@example.com", api("user", "getemail", new JSONObject().put("username", "dave")).getString("email"));
	}
}
