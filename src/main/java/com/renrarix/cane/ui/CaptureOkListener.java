/*
 * Finishes CaptureActivity when a dialog button is pressed; the handler does not check which
 * button it was.
 */
package com.renrarix.cane.ui;

import android.content.DialogInterface;

class CaptureOkListener implements DialogInterface.OnClickListener {
	final CaptureActivity activity;

	CaptureOkListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
