/*
 * Turns a message whose obj is text into an SMS of the form "APN,<text>", sent to the cane phone
 * number kept in the private "config" preferences; nothing is sent when either the number or the
 * text is empty.
 */
package com.renrarix.cane.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import util.AppUtils;

class ApnHandler extends Handler {
	final APNActivity activity;

	ApnHandler(APNActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		SharedPreferences preferences = activity.getSharedPreferences("config", APNActivity.MODE_PRIVATE);
		String number = preferences.getString("current_cane_phone_number", "");
		String message = (String) msg.obj;
		if (!TextUtils.isEmpty(number) 
				&& !TextUtils.isEmpty(message)) {
			// Example: an obj of " cmnet " gives "APN,cmnet", because trim drops only the outer
			// spaces.
			AppUtils.sendSms(activity, number, "APN," + message.trim());
		}
	}
}
