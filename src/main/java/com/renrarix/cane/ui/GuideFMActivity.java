/*
 * Same guide screen as GuideActivity, on the same layout with the same three NavClickListener
 * views and the same bind-finish receiver. The back button stays visible and the back key keeps
 * its default behaviour. Page analytics are reported by hand on resume and pause.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

import nav.NavClickListener;

public class GuideFMActivity extends BaseActivity {
	private final static String TAG = GuideFMActivity.class.getSimpleName();

	private void initViews() {
		findViewById(R.id.goto_bind_btn).setOnClickListener(new NavClickListener(this, bindType));

		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(new NavClickListener(this, bindType));

		findViewById(R.id.green_light_off_view).setOnClickListener(new NavClickListener(this, bindType));
	}

	/**
	 * Set from the bind_type extra in onCreate before initViews, since the listeners copy the
	 * value when they are built.
	 */
	private int bindType;
	private BroadcastReceiver bindFinishReceiver = new GuideFMActivityReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		Intent intent = getIntent();
		bindType = intent.getIntExtra("bind_type", -1);
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renrarix.cane.after.bind.finish");
		registerReceiver(bindFinishReceiver, filter);
		Log.d(TAG, "onCreate");
		
		// 禁止默认的页面统计方式
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setAutoLocation(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here to pair with the registration in onCreate.
		unregisterReceiver(bindFinishReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
