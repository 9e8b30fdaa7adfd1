/*
 * On any message, updates only the battery view's online status from the map fragment, and skips
 * the update while batteryView is unset; the message content is ignored.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 拐杖电池电量状态消息回调实现类
 * 
 */
class MainBatteryStatusHandler extends Handler {

	/** 主页面的引用 */
	final MainActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            主页面
	 */
	MainBatteryStatusHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (null != activity.batteryView) {
			// 更新电量状态
			activity.batteryView.setBatteryOnlineStatus(activity.mapFragment.isOnline());
		}
	}
}
