/*
 * On every message, runs normal dispatch first, then closes ModifyAdminPwdActivity with the
 * push-left animations, whatever the message code.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;

class ModifyAdminPwdHandler extends Handler {
	final ModifyAdminPwdActivity activity;

	ModifyAdminPwdHandler(ModifyAdminPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
