/*
 * Closes the device-binding guide screen with a slide-right transition when the
 * com.renrarix.cane.after.bind.finish broadcast arrives; other actions are ignored.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.cane.R;

/**
 * 设备引导（绑定）页面的事件接收器
 * 
 */
class GuideActivityReceiver extends BroadcastReceiver {

	/** 设备引导（绑定）页面的引用 */
	final GuideActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            设备引导（绑定）页面
	 */
	GuideActivityReceiver(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.renrarix.cane.after.bind.finish".equals(intent.getAction())) {
			activity.finish();
			// Called after finish() so that this closing uses the push-right animation pair.
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

}
