package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import util.AppUtils;

import java.util.List;

/**
 * 主页面消息回调实现类
 * 
 */
class MainMessageHandler extends Handler {

	/** 主页面的引用 */
	final MainActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            主页面
	 */
	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 network error toast, 1 stop refresh, 2 fetch locations, 4 location list, 5 Long time
		// delta. Other codes are ignored.
		switch (msg.what) {
		case 0:
			AppUtils.showToastResId(activity, R.string.network_error);
			break;

		case 1:
			activity.mapFragment.showCurrentLocation();
			break;

		case 2:
			activity.fetchLocations();
			break;

		case 4:
			// The relocateButton tag must be an Integer. Locations apply only in mode 2.
			int mode = (Integer) activity.relocateButton.getTag();
			if (2 == mode) {
				activity.mapFragment.onLocationsLoaded((List) msg.obj);
			}
			break;

		case 5:
			long deltaTime = (Long) msg.obj;
			activity.mapFragment.onTimeTick(deltaTime);
			break;

		default:
			break;
		}
	}
}
