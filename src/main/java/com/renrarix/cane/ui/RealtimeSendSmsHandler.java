/*
 * For any message, whatever its what value, sends the same fixed SMS to the current cane's number.
 * The number is read again from the config preferences on each message, and nothing is sent when
 * it is empty.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import util.AppUtils;

class RealtimeSendSmsHandler extends Handler {

	final RealtimeLocateActivity activity;
	
	RealtimeSendSmsHandler(RealtimeLocateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		String phoneNumber = config.getString("current_cane_phone_number", "");
		if(!TextUtils.isEmpty(phoneNumber)) {
			AppUtils.sendSms(activity, phoneNumber, "hhtcdw");
		}
	}
}
