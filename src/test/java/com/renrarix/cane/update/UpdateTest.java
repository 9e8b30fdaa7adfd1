/*
 * Tests the update flow: the about screen's version and manual check, the check started from the
 * launcher screen, and DownloadService writing the release file and posting a notification.
 * Services are built with Robolectric and started by hand from the intents the activities
 * recorded, and waitFor covers work that finishes later. Two UpdateDialog classes appear: the
 * manual check shows this package's one as a fragment, and the start check shows the ui.view one
 * as a dialog. The latest ShadowDialog is compared across steps to prove that no second prompt was
 * shown.
 */
package com.renrarix.cane.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.AboutActivity;
import com.renrarix.cane.ui.CaneTestBase;
import com.renrarix.cane.ui.LoginActivity;
import com.renrarix.cane.ui.WelcomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job A10: the version on the about screen, the update check by hand and at start, and the download. */
public class UpdateTest extends CaneTestBase {

	/** Runs the download the activity asked for and checks that the release file landed. */
	private static void download(android.app.Activity activity) throws Exception {
		// The activity only records the service start; the service is then run here from that same
		// intent.
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		File file = new File(DownloadDirs.getDir(activity), "cane-1.1.apk");
		byte[] release = Files.readAllBytes(Paths.get("stubs/download/cane-1.1.apk"));
		// The test waits for the file to reach the release's full length before comparing bytes,
		// so a partly written file is never compared.
		waitFor("download", () -> file.length() == release.length);
		assertArrayEquals(release, Files.readAllBytes(file.toPath()));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait accepts only notification 0 carrying the success text, not merely any
		// notification.
		waitFor("notification", () -> shadowOf(notifications).getNotification(0) != null && activity.getString(
				R.string.download_success).equals(shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
	}

	/** The text of the download's notification once there is one. */
	private static String notified(NotificationManager notifications) {
		waitFor("notification", () -> shadowOf(notifications).getNotification(0) != null);
		return shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void downloadThatFailsSaysSo() {
		// The address names cane-1.2.apk, a download that this test expects to fail.
		Intent intent = new Intent(context(), DownloadService.class).putExtra("address", "http://update.example:8082/download/cane-1.2.apk");
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(context().getString(R.string.download_failed), notified(notifications));
		// A failed download must leave no file behind in the download directory.
		assertFalse(new File(DownloadDirs.getDir(context()), "cane-1.2.apk").exists());
	}

	private static AboutActivity checkByHand() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.check_update_layout).performClick();
		return about;
	}

	@Test
	public void aboutShowsTheVersionAndCheckOffersTheNewRelease() throws Exception {
		AboutActivity about = checkByHand();
		// The installed version name here is 1.0, and the check offers 1.1.
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_view)).getText().toString());
		waitFor("update dialog", () -> about.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof UpdateDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Version 1.1: a smaller download.", ((TextView) dialog.findViewById(R.id.msg_text)).getText().toString());
		dialog.findViewById(R.id.ok_view).performClick();
		download(about);
	}

	@Test
	public void checkWithNothingNewerSaysSo() {
		// Raising the installed version name to 1.1, the release on offer, leaves nothing newer
		// for the check to find.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.1";
		AboutActivity about = checkByHand();
		String expected = about.getString(R.string.app_no_new_update);
		waitFor("toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the app as the launcher does and runs the update check it asked for; returns the next screen. */
	private static ActivityController<LoginActivity> checkAtStart() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent upgrade = shadowOf(welcome).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), upgrade.getComponent().getClassName());
		// get returns the started service, so the wait below can watch for it to stop itself.
		UpgradeService service = Robolectric.buildService(UpgradeService.class, upgrade).create().startCommand(0, 1).get();
		waitFor("update check", () -> shadowOf(service).isStoppedBySelf());
		// No user is saved here, so the launcher's next screen is built as LoginActivity, which
		// matches StartUpTest's first route.
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
	}

	@Test
	public void checkAtStartPromptsOnceOnTheNextScreen() throws Exception {
		ActivityController<LoginActivity> next = checkAtStart();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof com.renrarix.cane.ui.view.UpdateDialog);
		// Pausing and resuming the log-in screen must not bring up a second prompt; the latest
		// dialog is still the first one.
		next.pause().resume();
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		prompt.findViewById(R.id.ok_view).performClick();
		// One second of main-looper time lets the dialog close before its showing state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(prompt.isShowing());
		download(next.get());
	}

	@Test
	public void dontRemindSilencesTheSameRelease() {
		checkAtStart();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof com.renrarix.cane.ui.view.UpdateDialog);
		prompt.findViewById(R.id.nomore_check_box).performClick();
		prompt.findViewById(R.id.cancel_view).performClick();
		checkAtStart();
		// After don't-remind and cancel, the second start shows no new prompt; the latest dialog
		// is still the one from the first start.
		assertEquals(prompt, ShadowDialog.getLatestDialog());
	}
}
