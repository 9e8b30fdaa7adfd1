/*
 * Screen with a button for sending an SMS. initViews reads the current user name from the "config"
 * preferences and closes the screen for one fixed name. It wires one click listener to both the
 * back and send buttons and registers a receiver for the "SENT_SMS_ACTION" broadcast, which
 * onDestroy unregisters.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机定位
 * */
public class RealtimeLocateActivity extends BaseActivity {
	static final String tag = RealtimeLocateActivity.class.getSimpleName();

	private ImageButton backButton;
	private Button sendSmsButton;

	private String userName;

	Handler locateHandler = new RealtimeSendSmsHandler(this);

	private BroadcastReceiver smsSentReceiver = new RealtimeSmsResultReceiver(
			this);

	private void initViews() {
		SharedPreferences mSettings = getSharedPreferences("config", MODE_PRIVATE);
		userName = mSettings.getString("current_user_name", "");

		// 演示账号不可使用此功能
		if ("\uff54\uff45\uff4d\uff50\uff3f\uff44\uff45\uff4d\uff4f".equals(userName)) {
			finish();
		}

		backButton = (ImageButton) findViewById(R.id.back);
		sendSmsButton = (Button) findViewById(R.id.send_sms_btn);

		// One listener object serves both buttons.
		RealtimeClickListener listener = new RealtimeClickListener(this);
		backButton.setOnClickListener(listener);
		sendSmsButton.setOnClickListener(listener);

		registerReceiver(smsSentReceiver, new IntentFilter("SENT_SMS_ACTION"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_realtime_locate);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the base teardown runs.
		unregisterReceiver(smsSentReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
}
