/*
 * Runs on the Looper of the thread that created it. Each message reads the number from the
 * "config" preferences at that moment, so a number changed after construction is the one used.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import util.AppUtils;

/**
 * Sends the DNS value in msg.obj by SMS to the stored cane phone number; obj " x.y " is sent as
 * "DNS,x.y".
 */
class DnsHandler extends Handler{
	final APNActivity activity;
	DnsHandler(APNActivity act){
		activity = act;
	}
	@Override 
	public void handleMessage(Message msg){
		SharedPreferences pref = activity.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		String phoneNumber = pref.getString("current_cane_phone_number", "");
		String dns = (String)msg.obj;
		// Nothing is sent when the stored number or the value is null or empty.
		if(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(dns)){
			// trim strips only the ends, so inner spaces are sent as typed.
			AppUtils.sendSms(activity, phoneNumber, "DNS," + dns.trim());
		}
	}
}
