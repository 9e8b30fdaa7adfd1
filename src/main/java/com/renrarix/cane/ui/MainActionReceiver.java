/*
 * Applies four broadcast actions to the main screen. finish closes it and show.content closes the
 * side menu. Both exit and refresh.main clear the cached locations, stop the timers and make the
 * map fragment reload. Other actions do nothing.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.AppUtils;

/**
 * 主页面事件接收器
 * 
 */
class MainActionReceiver extends BroadcastReceiver {

	/** 主页面的引用 */
	final MainActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            主页面
	 */
	MainActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.renrarix.cane.finish".equals(intent.getAction())) {
			activity.finish();
		} else if ("com.renrarix.cane.show.content".equals(intent.getAction())) {
			activity.closeMenu();
		} else if ("com.renrarix.cane.exit".equals(intent.getAction())) {
			// clear() runs only when AppUtils.isEmptyCollection reports the list as non-empty.
			if (!AppUtils.isEmptyCollection(activity.locations)) {
				activity.locations.clear();
			}
			activity.stopTimers();
			activity.mapFragment.refreshData();
		} else if ("com.renrarix.cane.refresh.main".equals(intent.getAction())) {
			if (!AppUtils.isEmptyCollection(activity.locations)) {
				activity.locations.clear();
			}
			activity.stopTimers();
			activity.mapFragment.refreshData();
		}
	}
}
