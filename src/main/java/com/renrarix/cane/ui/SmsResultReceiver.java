package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * 收到短信结果广播
 *
 */
class SmsResultReceiver extends BroadcastReceiver {
	final BaseBondActivity activity;
	
	SmsResultReceiver(BaseBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The result code is set by the SMS send outcome. Each failure undoes the bind state and
		// closes the loading dialog.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// send message success
			Log.d(BaseBondActivity.tag, "sendMessage ok");
			break;

		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_NO_SERVICE:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			// send message failed
			activity.resetBindState();
			activity.loadingDialog.dismiss();
			Log.d(BaseBondActivity.tag, "sendMessage failed");
			break;

		default:
			// do nothing
			break;
		}
	}

}
