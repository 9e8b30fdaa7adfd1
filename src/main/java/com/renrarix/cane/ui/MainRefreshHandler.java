/*
 * Finishes a pull-to-refresh on the main screen: what = 1 shows the current location and 2
 * refreshes it on the map.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 主页面拖动刷新回调实现类
 * 
 */
class MainRefreshHandler extends Handler {

	/** 主页面的引用 */
	final MainActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            主页面
	 */
	MainRefreshHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.mapFragment.showCurrentLocation();
			break;

		case 2:
			activity.mapFragment.refreshLocation();
			break;

		default:
			break;
		}

		// Reset for every message, known code or not, so a new refresh can start.
		activity.isLoading = false;
	}

}
