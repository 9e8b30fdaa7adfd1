/*
 * Checks where WelcomeActivity sends the user, depending on the user and IMEI saved through
 * AppUtils.saveCaneInfo. routeFrom starts the launcher screen, waits for it to start another
 * screen, and returns that intent.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import util.AppUtils;

/** Job A1: the launcher screen routes by the saved user and cane (its update check: update.UpdateTest). */
public class StartUpTest extends CaneTestBase {

	private static Intent routeFrom(String user, String imei) {
		AppUtils.saveCaneInfo(context(), imei, user, "", "", "");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor("next screen", () -> nextScreen(welcome) != null);
		// Back on the next screen leaves the app rather than coming here again.
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void routesByUserAndCane() {
		// No user leads to log-in; a user without an IMEI leads to the guide with bind_type 201; a
		// user with an IMEI leads to the main screen.
		assertEquals(LoginActivity.class.getName(), routeFrom("", "").getComponent().getClassName());
		Intent guide = routeFrom("alice", "");
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(201, guide.getIntExtra("bind_type", 0));
		assertEquals(MainActivity.class.getName(), routeFrom("alice", IMEI).getComponent().getClassName());
	}
}
