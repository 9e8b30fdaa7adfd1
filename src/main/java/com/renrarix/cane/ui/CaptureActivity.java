/*
 * Opens the camera when the preview surface is created and passes every preview frame to a ZXing
 * QR reader. On the first decode it releases the camera and returns the text. Both
 * surfaceDestroyed and the decode path go through releaseCamera. If opening the camera fails, an
 * alert is shown, and its OK and cancel listeners decide what happens next.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrarix.cane.R;

/**
 * Scans a QR code with the camera. Every preview frame is decoded; the first text read goes back
 * to the caller with RESULT_OK under {@link #RESULT}.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	static final String RESULT = "result";

	/**
	 * One reader serves every frame; the finally block resets it so no state carries into the next
	 * frame.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private Camera camera;
	/**
	 * Read once in surfaceCreated; onPreviewFrame needs it to size the luminance source.
	 */
	private Camera.Size previewSize;

	/**
	 * Clears the preview callback first so no more frames reach onPreviewFrame, then stops and
	 * releases the camera. Setting camera to null means a second call skips everything.
	 */
	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		((ImageButton) findViewById(R.id.back)).setOnClickListener(new CaptureBackListener(this));
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The preview is NV21, whose first width * height bytes are the luminance the reader needs.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// The camera is released before finishing, so no further frames are delivered while
			// the activity closes.
			releaseCamera();
			Intent intent = new Intent();
			intent.putExtra(RESULT, result.getText());
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} catch (ReaderException e) {
			// No code in this frame; the next one is tried.
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Read before the callback is set, so previewSize is already filled when the first
			// frame arrives.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Camera.open fails when the camera is in use or refused, and gives null when there
			// is no back camera.
			releaseCamera();
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.camera_error)
					.setPositiveButton(R.string.ok, new CaptureOkListener(this))
					.setOnCancelListener(new CaptureCancelListener(this)).show();
		}
	}

	/**
	 * Size or format changes are ignored; previewSize keeps the value read at creation.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
}
