/*
 * Turns bind results into feedback on the UI thread. Every message first cancels the activity's
 * bind timeout and closes its loading dialog; what 1 then means success and -1 means a network
 * error.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;

class BaseBondHandler extends Handler {

	final BaseBondActivity activity;
	
	BaseBondHandler(BaseBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.cancelBindTimeout();
		
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		
		switch (msg.what) {
			case 0:
				// The Integer error code in obj is shown once, because sending is set first; later
				// code-0 messages stay silent while sending remains true.
				if (!activity.sending) {
					activity.sending = true;
					int errcode = (Integer)msg.obj;
					CaneApi.showErrorMessage(activity, errcode);
				}
				break;
			case 1:
				AppUtils.showToastResId(activity, R.string.bind_cane_success);
				
				activity.onBindSuccess();
				break;
			case -1:
				AppUtils.showToastResId(activity, R.string.network_error);
				break;
			default:
				break;
		}
	}

}
