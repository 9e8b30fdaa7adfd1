/*
 * Reacts to the outcome of a sent SMS, read through getResultCode, by showing an EmailAuthDialog
 * on RealtimeLocateActivity.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;

class RealtimeSmsResultReceiver extends BroadcastReceiver {

	final RealtimeLocateActivity activity;
	
	RealtimeSmsResultReceiver(RealtimeLocateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch(getResultCode()) {
		// On success a confirmation dialog is shown, and no handler is attached to it.
		case Activity.RESULT_OK:
			final EmailAuthDialog succDialog = new EmailAuthDialog(activity, R.string.loc_sms_msg_succ, R.string.loc_sms_ok, R.string.cancel, 17);
			succDialog.show();
			break;
			
		// A failure shows a dialog that offers to resend and is given activity.locateHandler. The
		// default branch does the same for every other result code; only its log text differs.
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			final EmailAuthDialog failedDialog = new EmailAuthDialog(activity, R.string.loc_sms_msg_failed, R.string.sms_resend, R.string.cancel, 18);
			failedDialog.setHandler(activity.locateHandler);
			failedDialog.show();
			Log.d(RealtimeLocateActivity.tag, "sendMessage failed");
			break;
			
		default:
			final EmailAuthDialog otherFailedDialog = new EmailAuthDialog(activity, R.string.loc_sms_msg_failed, R.string.sms_resend, R.string.cancel, 18);
			otherFailedDialog.setHandler(activity.locateHandler);
			otherFailedDialog.show();
			Log.d(RealtimeLocateActivity.tag, "default sendMessage failed");
			break;
		}
	}
}
