/*
 * On any message, runs normal dispatch, then closes ModifyPwdActivity and logs the user out
 * through AppUtils.logout.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import util.AppUtils;

class ModifyPwdHandler extends Handler {
	final ModifyPwdActivity activity;

	ModifyPwdHandler(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		activity.finish();
		AppUtils.logout(activity);
	}
}
