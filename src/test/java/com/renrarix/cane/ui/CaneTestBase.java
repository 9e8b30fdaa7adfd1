/*
 * Starts the in-process cane server and wipes its state before each test, then nulls the app's
 * static database singletons so the next access opens a database for the new Robolectric
 * application, and clears the record of sent SMS. After each test it empties the activity stack.
 * Subclasses drive screens and use waitFor to pump the main looper while server replies arrive on
 * other threads. They use api, registerWithCane and signedInWithCane to put users and canes on the
 * server directly over HTTP.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;

import caneserver.CaneServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stack.ActivityStack;

/**
 * Runs the app under Robolectric against the server replacement of stubs/server, started in-process with fresh
 * state for each test; the app's process-wide singletons are reset so that each test gets its own database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CaneTestBase {
	/** The canes of stubs/data/canes.txt: imei, SIM number, admin password. */
	protected static final String IMEI = "861234567890001", SIM = "13800000001", ADMIN_PWD = "123456";

	@Before
	public void startServer() throws Exception {
		CaneServer.start();
		CaneServer.reset();
		// Each pair names a class and one of its static fields; set(null, null) works only on
		// static fields, and a renamed class or field throws here and fails every test.
		for (String[] f : new String[][] {{"db.DatabaseHelper", "instance"}, {"db.DatabaseManager", "instance"},
				{"db.DatabaseManager", "openHelper"}}) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The SMS manager outlives a test; each starts with none sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void closeScreens() {
		// Emptied so that screens pushed during one test are not seen by the next.
		ActivityStack.getInstance().clear();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		// The preferences file the tests read and write for current_user_name, current_imei and
		// the other session keys.
		return context().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), failing after 15 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling first lets callbacks that reply threads posted to the main looper run before
			// the condition is tested. The thread then sleeps 20 ms, so the condition is checked
			// roughly every 20 ms plus idle time until the 15000 ms deadline.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The class of the screen the activity started last, or null. */
	protected static Class<?> nextScreen(Activity activity) {
		// Peeking leaves the intent queued, so a later getNextStartedActivity still returns it.
		android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
		return next == null ? null : classOf(next);
	}

	private static Class<?> classOf(android.content.Intent intent) {
		try {
			// Needs an intent with an explicit component; an unknown class name becomes an
			// assertion failure.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Posts a JSON body to the cane server as the app does, e.g. api("user", "registerandupload", body). */
	protected static JSONObject api(String group, String action, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://api.service.example:8082/api/" + group + "?action=" + action).openConnection();
		// Enabling output makes HttpURLConnection send a POST. The body is written and closed
		// before the response is read, and an error status makes getInputStream throw.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Registers a user on the server who follows the first cane of the data file under the given cane name. */
	protected static void registerWithCane(String user, String password, String caneName) throws Exception {
		JSONObject cane = new JSONObject().put("imei", IMEI).put("simnum", SIM).put("name", caneName);
		api("user", "registerandupload", new JSONObject().put("username", user).put("password", password)
				.put("sticks", new org.json.JSONArray().put(cane)));
	}

	/** As registerWithCane (password "secret1", cane "Grandpa"), with the app holding them as after a log-in. */
	protected static void signedInWithCane(String user) throws Exception {
		registerWithCane(user, "secret1", "Grandpa");
		// Stores the same imei, user, SIM and cane name locally, so the app acts as signed in
		// without passing through the log-in screen.
		util.AppUtils.saveCaneInfo(context(), IMEI, user, SIM, "o", "Grandpa");
	}
}
