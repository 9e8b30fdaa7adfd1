/*
 * Tests following a cane. alice registers with the first cane through the server API, and the
 * share screen shows her share code as six-character text and as a QR code that decodes back to
 * it. Another user or a visitor follows by typing the code or by scanning it with the camera. A
 * visitor's follow is kept only on the phone until the visitor registers and the cane moves to the
 * new account. Outcomes are checked on the next screen, the toasts, the config preferences, the
 * local CaneInfoDao and the server's stick list.
 */
package com.renrarix.cane.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrarix.cane.R;

import db.CaneInfoDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs B3 (share as QR code), B4 (follow by code), B5 (scan a code), B6 (a visitor registers), B7 (visitor profile). */
public class FollowTest extends CaneTestBase {
	/**
	 * The user name the app gives a visitor, compared against the preferences and the local cane
	 * table.
	 */
	private static final String VISITOR = "\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54";

	/** alice follows the first cane and asks the server for its share code. */
	private static String shareCode() throws Exception {
		registerWithCane("alice", "secret1", "Grandpa");
		// The code returned here is the one the follow tests type into the form.
		return api("stick", "getverifycode", new JSONObject().put("username", "alice").put("imei", IMEI)).getString("code");
	}

	private static FollowCaneActivity follow(int bindType, String code, String name) {
		// The tests pass 202 for a signed-in user and 201 for the visitor's first-bind flow; the
		// click sends the form as typed, so the form's checks and server calls run as they would
		// for a user.
		FollowCaneActivity activity = Robolectric.buildActivity(FollowCaneActivity.class,
				new Intent(context(), FollowCaneActivity.class).putExtra("bind_type", bindType)).setup().get();
		((EditText) activity.findViewById(R.id.ramdom_code_edt)).setText(code);
		((EditText) activity.findViewById(R.id.cane_name_edt)).setText(name);
		activity.findViewById(R.id.follow_btn).performClick();
		return activity;
	}

	private static JSONObject sticksOf(String user) throws Exception {
		// Only the first followed cane is returned; a user who follows none makes getJSONObject(0)
		// throw.
		return api("user", "getsticks", new JSONObject().put("username", user)).getJSONArray("sticks").getJSONObject(0);
	}

	@Test
	public void shareScreenShowsTheCodeAsTextAndQrCode() throws Exception {
		registerWithCane("alice", "secret1", "Grandpa");
		prefs().edit().putString("current_user_name", "alice").commit();
		QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class,
				new Intent(context(), QRCodeActivity.class).putExtra("imei", IMEI)).setup().get();
		TextView code = activity.findViewById(R.id.result);
		// The code comes from the server on another thread, so the test waits until six characters
		// are shown.
		waitFor("code", () -> code.length() == 6);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tips1).getVisibility());
		Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_bitmap)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels feed ZXing's RGB luminance source, and the hybrid binarizer
		// turns them into the black-and-white matrix the reader decodes.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(code.getText().toString(), decoded);
		// The server must map the decoded code back to the cane's IMEI, closing the loop from code
		// to cane.
		assertEquals(IMEI, api("stick", "getimeibycode", new JSONObject().put("code", decoded)).getString("imei"));
	}

	@Test
	public void sharingACaneNotFollowedIsRefused() throws Exception {
		BindTest.signIn("bob");
		Robolectric.buildActivity(QRCodeActivity.class, new Intent(context(), QRCodeActivity.class).putExtra("imei", IMEI))
				.setup();
		// bob follows no cane, so asking for its share code is refused with the no-authority
		// toast.
		String refused = context().getString(R.string.user_no_auth);
		waitFor("refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signedInUserFollowsWithTheCode() throws Exception {
		String code = shareCode();
		BindTest.signIn("bob");
		// Success leads to the main screen, stores the cane as current and adds it to bob's sticks
		// on the server.
		FollowCaneActivity activity = follow(202, code, "Grandpa");
		waitFor("main screen", () -> nextScreen(activity) == MainActivity.class);
		assertEquals(context().getString(R.string.follow_cane_success), ShadowToast.getTextOfLatestToast());
		assertEquals(IMEI, prefs().getString("current_imei", ""));
		assertEquals(IMEI, sticksOf("bob").getString("imei"));
	}

	/** A visitor follows in the first-bind flow; the cane is kept only on the phone. */
	private static FollowCaneActivity visitorFollows() throws Exception {
		FollowCaneActivity activity = follow(201, shareCode(), "Grandpa");
		// The first-bind flow goes on to entering SOS numbers instead of the main screen.
		waitFor("SOS numbers", () -> nextScreen(activity) == NewSosNumberActivity.class);
		return activity;
	}

	@Test
	public void visitorFollowsWithTheCode() throws Exception {
		FollowCaneActivity activity = visitorFollows();
		assertTrue(shadowOf(activity).peekNextStartedActivity().getBooleanExtra("from_bind", false));
		// With no one signed in, the visitor's name becomes current and the cane is stored locally
		// under it.
		assertEquals(VISITOR, prefs().getString("current_user_name", ""));
		assertEquals(IMEI, prefs().getString("current_imei", ""));
		assertEquals(IMEI, new CaneInfoDao(activity).queryByUserName(VISITOR).get(0).getImei());
	}

	@Test
	public void followFormIsCheckedAndAWrongCodeRefused() throws Exception {
		String empty = context().getString(R.string.empty_alarm);
		// Each case is refused on the phone: an empty code, an empty cane name, and a
		// seven-character code over the six-character length.
		String[][] cases = {{"", "Grandpa", String.format(empty, context().getString(R.string.ramdom_code))},
				{"123456", "", String.format(empty, context().getString(R.string.cane_name_hint))},
				{"1234567", "Grandpa", String.format(context().getString(R.string.length_alarm),
						context().getString(R.string.ramdom_code))}};
		for (String[] c : cases) {
			FollowCaneActivity activity = follow(202, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A null progress dialog shows that no request was started for a refused form.
			assertNull(activity.progressDialog);
		}
		// A well-formed but unknown code reaches the server and is refused there; the progress
		// dialog is then dismissed and no current IMEI is stored.
		FollowCaneActivity activity = follow(202, "000000", "Grandpa");
		String wrong = context().getString(R.string.verification_code_error);
		waitFor("refusal", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog.isShowing());
		assertEquals("", prefs().getString("current_imei", ""));
	}

	/** A camera preview frame (NV21) showing the QR code of text, or nothing when text is null. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
		// pixels per channel, so 640 × 480 needs 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma; the luma plane is overwritten below, so the frame is a pure
		// grey-scale image.
		java.util.Arrays.fill(nv21, (byte) 128);
		// A null text gives an all-clear matrix, a white frame with no code; otherwise the QR code
		// is scaled to fill the whole preview size.
		BitMatrix matrix = text == null ? new BitMatrix(size.width, size.height)
				: new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Set modules become luma 0 (black), the rest 255 (white).
				nv21[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	/** The scanner screen once its preview surface exists. */
	private static CaptureActivity scanner(Intent intent) {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		// The fake holder's callbacks are called by hand with the preview's holder, so whatever
		// the scanner does once its surface exists runs now.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		return capture;
	}

	@Test
	public void scannedCodeLandsInTheFollowForm() throws Exception {
		FollowCaneActivity follow = Robolectric.buildActivity(FollowCaneActivity.class).setup().get();
		follow.findViewById(R.id.scan_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(follow).getNextStartedActivityForResult();
		assertEquals(1, scan.requestCode);
		CaptureActivity capture = scanner(scan.intent);
		// The scanner's private camera field is read so that frames at the camera's own preview
		// size can be fed to its preview callback.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame without a code leaves the scanner open; the next frame, with a code, ends it
		// with RESULT_OK.
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(size, "654321"));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The scanner's result intent is handed back to the form as the answer to the scan
		// request, and the form puts the code into its code field.
		shadowOf(follow).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("654321", ((EditText) follow.findViewById(R.id.ramdom_code_edt)).getText().toString());
	}

	@Test
	public void visitorRegistersAndKeepsTheFollowedCane() throws Exception {
		visitorFollows();
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		person.findViewById(R.id.register_layout).performClick();
		Intent next = shadowOf(person).getNextStartedActivity();
		FollowRegisterActivity register = Robolectric.buildActivity(FollowRegisterActivity.class, next).setup().get();
		((EditText) register.findViewById(R.id.username_edt)).setText("carol");
		((EditText) register.findViewById(R.id.password_edt)).setText("secret1");
		((EditText) register.findViewById(R.id.re_pwd_edt)).setText("secret1");
		register.findViewById(R.id.agree_box).performClick();
		// After registering, the main screen opens and carol is current; the cane followed as a
		// visitor moves from the visitor's local rows to carol, both on the phone and on the
		// server.
		register.findViewById(R.id.registor_btn).performClick();
		waitFor("main screen", () -> nextScreen(register) == MainActivity.class);
		assertEquals(context().getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertEquals("carol", prefs().getString("current_user_name", ""));
		assertEquals(IMEI, new CaneInfoDao(register).queryByUserName("carol").get(0).getImei());
		assertTrue(new CaneInfoDao(register).queryByUserName(VISITOR).isEmpty());
		assertEquals(IMEI, sticksOf("carol").getString("imei"));
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class CameraInUse {
		@Implementation
		protected static Camera open() {
			// Makes every Camera.open call throw, as when the camera service cannot be reached; it
			// applies only to tests that name this shadow in @Config.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = CameraInUse.class)
	public void cameraThatCannotBeOpenedShowsAnErrorThatClosesTheScanner() {
		CaptureActivity capture = scanner(new Intent(context(), CaptureActivity.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context().getString(R.string.camera_error), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the finish set off by the dialog button run before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(capture.isFinishing());
	}

	@Test
	public void visitorProfileOffersRegisterAndLogIn() {
		// With nothing signed in, the profile shows register and hides password change and
		// log-out.
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		assertEquals(View.VISIBLE, person.findViewById(R.id.register_layout).getVisibility());
		assertEquals(View.GONE, person.findViewById(R.id.modify_pwd_layout).getVisibility());
		assertEquals(View.GONE, person.findViewById(R.id.logout_btn).getVisibility());
		person.findViewById(R.id.login_layout).performClick();
		assertEquals(LoginActivity.class, nextScreen(person));
	}
}
