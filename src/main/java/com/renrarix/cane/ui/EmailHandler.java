/*
 * Reacts to the email request result. It dismisses any progress dialog first, then shows the auth
 * dialog for what 1 or a network error toast for -1, and ignores any other code.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import util.AppUtils;

class EmailHandler extends Handler {
	final EmailActivity activity;

	EmailHandler(EmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (message.what) {
		case 1:
			new EmailAuthDialog(activity, R.string.auth_msg, R.string.have_a_look, R.string.cancel, 12).show();
			break;
		case -1:
			AppUtils.showToastResId(activity, R.string.network_error);
			break;
		default:
			break;
		}
	}

}
