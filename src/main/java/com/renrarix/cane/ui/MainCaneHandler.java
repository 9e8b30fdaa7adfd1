/*
 * Reacts to a changed cane list on the main screen. With no canes, it shows no_cane, stops the
 * timers, reloads the map, keeps only the user name in the stored cane data and opens
 * GuideFMActivity with bind_type 202. Otherwise it updates the title when the current cane's
 * listed name differs from caneName.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import util.AppUtils;

/**
 * 主页面切换拐杖消息回调实现类
 * 
 */
class MainCaneHandler extends Handler {
	/** 主页面的引用 */
	final MainActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            主页面
	 */
	MainCaneHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (AppUtils.isEmptyCollection(activity.caneList)) {
			activity.titleView.setText(R.string.no_cane);
			activity.stopTimers();
			activity.mapFragment.refreshData();

			AppUtils.saveCaneInfo(activity, "", activity.userName, "", "", "");
			Intent intent = new Intent();
			intent.putExtra("bind_type", 202);
			intent.setClass(activity, GuideFMActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return;
		}

		// The loop does not stop at a match, so if IMEIs repeat, the last differing name is the
		// one shown.
		for (int i = 0; i < activity.caneList.size(); i++) {
			if (activity.caneList.get(i).getImei().equals(activity.imei)
					&& !activity.caneList.get(i).getName().equals(activity.caneName)) {
				activity.titleView.setText(activity.caneList.get(i).getName());
			}
		}
	}

}
