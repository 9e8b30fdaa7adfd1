/*
 * Applies messages from PersonActivity's requests to its views: what -1 shows a network error
 * toast, and what 1 stores and displays an email.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrarix.cane.R;
import util.AppUtils;

class PersonMessageHandler extends Handler {

	final PersonActivity activity;
	
	PersonMessageHandler(PersonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case -1:
			AppUtils.showToastResId(activity, R.string.network_error);
			break;
			
		case 1:
			activity.email = (String)msg.obj;
			activity.emailView.setText(activity.email);
			// An empty or null email still replaces the shown text, but it leaves authView
			// unchanged.
			if(!TextUtils.isEmpty(activity.email)) {
				activity.authView.setText(R.string.auth_yes);
				activity.authView.setBackgroundResource(R.drawable.auth_yes_bg);
			}
			break;
		}
	}
}
