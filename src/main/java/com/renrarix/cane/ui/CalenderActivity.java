/*
 * Date picker screen that only inflates the date_picker layout on top of BaseActivity's setup. It
 * reports page start and end to the analytics agent on resume and pause, using its own class name
 * as the tag.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;

import com.renrarix.cane.R;

/**
 * 日历选择页面.<br />
 */
public class CalenderActivity extends BaseActivity {
	/** 统计页面标志 **/
	private static final String tag = CalenderActivity.class.getSimpleName();

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_picker);
	}

	/* (non-Javadoc)
	 * @see com.renrarix.cane.ui.BaseActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see com.renrarix.cane.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		// Super runs first, so BaseActivity's update check and page report come before this one.
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
