/*
 * On any message, whatever its code, reads the saved user name and current device identifier from
 * the private "config" preferences and opens the next screen. With no user name it opens login.
 * With a user name but no identifier it opens GuideActivity with "bind_type" 201; otherwise it
 * opens MainActivity. A missing key reads as an empty string, so it counts as unset.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrarix.cane.R;

/**
 * 消息处理
 *
 */
class WelcomeHandler extends Handler {
	final WelcomeActivity activity;
	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		String currentImei = sharedPreferences.getString("current_imei", "");
		String smsNumber = sharedPreferences.getString("current_cane_phone_number", "");
		String userName = sharedPreferences.getString("current_user_name", "");
		if (TextUtils.isEmpty(userName)) {
			// login
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// main
			Intent intent = new Intent();
			if (TextUtils.isEmpty(currentImei)) {
				// guide
				intent.setClass(activity, GuideActivity.class);
				intent.putExtra("bind_type", 201);
			} else {
				// home
				intent.setClass(activity, MainActivity.class);
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		// The next screen replaces this one, so Back there leaves the app.
		activity.finish();
	}

}
