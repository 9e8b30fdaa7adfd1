/*
 * Settings screen with an APN row and a DNS row. Tapping a row opens a ConfirmDialog whose title
 * and hint come from string resources and whose initial text is empty. The dialog is given the
 * Handler that matches the row, so the two entries reach separate handler objects, not this class.
 * The back button closes the screen with a slide-right animation. Pause and resume report page end
 * and start to the analytics agent, using the class's simple name as the page tag.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.ConfirmDialog;

/**
 * APN设置页面.<br />
 */
public class APNActivity extends BaseActivity implements View.OnClickListener {
	/** 统计页面标志 **/
	private static final String tag = APNActivity.class.getSimpleName();
	/**
	 * Each handler is built with this activity, one per dialog kind, so APN and DNS replies never
	 * share a path.
	 */
	private Handler apnHandler = new ApnHandler(this);
	private Handler dnsHandler = new DnsHandler(this);
	private ImageButton backButton;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		findViewById(R.id.apn_layout).setOnClickListener(this);
		findViewById(R.id.dns_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			// The transition override comes right after finish() so that it replaces the default
			// exit animation.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.apn_layout:
			String apnTitle = getResources().getString(R.string.text_apn);
			String apnHint = getResources().getString(R.string.enter_vpn);
			ConfirmDialog apnDialog = new ConfirmDialog(this, apnTitle, apnHint, "", apnHandler);
			apnDialog.show();
			break;
		case R.id.dns_layout:
			String dnsTitle = getResources().getString(R.string.text_dns);
			String dnsHint = getResources().getString(R.string.enter_dns);
			ConfirmDialog dnsDialog = new ConfirmDialog(this, dnsTitle, dnsHint, "", dnsHandler);
			dnsDialog.show();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apn);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
