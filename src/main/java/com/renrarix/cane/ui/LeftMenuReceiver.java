/*
 * Lets the left sliding menu refresh its user state when the com.renrarix.cane.refresh.main
 * broadcast arrives; other actions are ignored.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 左侧滑动栏的事件接收器
 * 
 */
class LeftMenuReceiver extends BroadcastReceiver {

	/** 左侧滑动栏的引用 */
	final LeftSlidingMenuFragment fragment;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            左侧滑动栏
	 */
	LeftMenuReceiver(LeftSlidingMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 刷新主页面
		if ("com.renrarix.cane.refresh.main".equals(intent.getAction())) {
			// MainActionReceiver answers this same action by reloading the main screen's map data.
			fragment.refreshUserState();
		}
	}

}
