package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;

import util.AppUtils;

/**
 * handler
 *
 */
class CaneInfoHandler extends Handler {
	final CaneInfoActivity activity;
	CaneInfoHandler(CaneInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is closed for every message before the switch, so CaneNameHandler
		// must have created it.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 272:
			// modify success
			activity.simChecked = true;
			break;

		case 273:
		case 274:
			// set back to old value: the name caneInfo holds, which the server last accepted
			activity.currentUserName = AppUtils.decodeUnicode(activity.caneInfo.getName());
			activity.caneTitleView.setText(activity.currentUserName);
			activity.caneNameView.setText(activity.currentUserName);
			// 273 is a network failure; 274 is a refusal whose reason is already shown.
			if (273 == msg.what) {
				AppUtils.showToastResId(activity, R.string.network_error);
			}
			break;

		default:
			break;
		}
	}

}
