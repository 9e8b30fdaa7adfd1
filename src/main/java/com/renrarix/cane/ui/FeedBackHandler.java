/*
 * Shows the outcome of a feedback submission. Every message closes the loading dialog. -1 shows a
 * network error, and 1 clears the input, confirms and closes the screen. Other codes, such as 0,
 * do nothing more.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import util.AppUtils;

class FeedBackHandler extends Handler {
	final FeedBackActivity activity;
	FeedBackHandler(FeedBackActivity act){
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case -1: {
			AppUtils.showToastResId(activity, R.string.network_error);
		}
			break;
		case 1: {
			activity.contentInput.setText("");
			AppUtils.showToastResId(activity, R.string.feedback_success);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
			break;
		default:
			break;
		}
	}
}
