/*
 * Closes the cane-binding guide screen with a slide-right transition on the
 * com.renrarix.cane.after.bind.finish broadcast; other actions are ignored.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.cane.R;

/**
 * 引导绑定拐杖界面接收器
 * 
 */
class GuideFMActivityReceiver extends BroadcastReceiver {

	/** 引导绑定拐杖界面的引用 */
	final GuideFMActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            引导绑定拐杖界面
	 */
	GuideFMActivityReceiver(GuideFMActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// GuideActivityReceiver listens for the same action, so one bind-finished broadcast can
		// close both guide screens if both receivers are registered.
		if ("com.renrarix.cane.after.bind.finish".equals(intent.getAction())) {
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

}
