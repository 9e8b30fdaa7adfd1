/*
 * Finishes CaptureActivity when its dialog is cancelled, for example by the back key.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class CaptureCancelListener implements DialogInterface.OnCancelListener {
	final CaptureActivity activity;

	CaptureCancelListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
