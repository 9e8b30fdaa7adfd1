/*
 * Closes the login screen with the slide-right animation when the com.renrarix.cane.login.finish
 * broadcast arrives, and logs it under the activity's tag.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renrarix.cane.R;

/**
 * 登陆界面事件接收器类
 * 
 */
class LoginFinishReceiver extends BroadcastReceiver {

	/** 登陆界面的引用 */
	final LoginActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            登陆界面
	 */
	LoginFinishReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.renrarix.cane.login.finish".equals(intent.getAction())) {
			Log.d(LoginActivity.TAG, "mReceiver  finish");
			// finish() runs before overridePendingTransition so that the transition applies to
			// this closing.
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

}
