/*
 * Handles clicks on RealtimeLocateActivity: the back view closes the screen, and the send SMS
 * button sends a fixed text to the current cane's phone number.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import util.AppUtils;

class RealtimeClickListener implements View.OnClickListener {
 
	final RealtimeLocateActivity activity;
	
	RealtimeClickListener(RealtimeLocateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
		case R.id.send_sms_btn:
			SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
			// The number is read from the private config preferences. If the key is missing, the
			// default is an empty string and no SMS is sent.
			String phoneNumber = config.getString("current_cane_phone_number", "");
			if(!TextUtils.isEmpty(phoneNumber)) {
				AppUtils.sendSms(activity, phoneNumber, "hhtcdw");
			}
			break;
		}
	}
}
