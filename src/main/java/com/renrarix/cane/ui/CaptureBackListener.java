/*
 * Closes CaptureActivity when the back view is tapped, using the right-slide exit animation, which
 * is set right after finish.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class CaptureBackListener implements View.OnClickListener {
	final CaptureActivity activity;

	CaptureBackListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
