/*
 * Guide screen shown before a device is bound. The bind button, the back button and the
 * green-light view all share NavClickListener with the bind_type extra from the starting intent,
 * which defaults to -1. A receiver for the bind-finish broadcast is registered in onCreate and
 * unregistered in onDestroy. The back button is hidden, and the back key needs two presses within
 * five seconds to leave for the home screen. Page analytics are reported by hand on resume and
 * pause.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

import nav.NavClickListener;
import util.AppUtils;

public class GuideActivity extends BaseActivity {
	private final static String TAG = GuideActivity.class.getSimpleName();
	private long lastBackPressTime = 0l;

	private void initViews() {
		findViewById(R.id.goto_bind_btn).setOnClickListener(new NavClickListener(this, bindType));

		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(new NavClickListener(this, bindType));
		// The button keeps its listener but is hidden, so the back key is the only way back.
		backBtn.setVisibility(View.INVISIBLE);

		findViewById(R.id.green_light_off_view).setOnClickListener(new NavClickListener(this, bindType));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events other than key-up are handled and consumed here; other keys and the back
		// key-up go to default dispatch.
		boolean result = true;
		// A second back press within five seconds leaves to the home screen
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			if (System.currentTimeMillis() - lastBackPressTime < 5000l) {
				Intent intent = new Intent(Intent.ACTION_MAIN);  
				intent.addCategory(Intent.CATEGORY_HOME);  
				startActivity(intent);  
				finish();  
			} else {
				AppUtils.showToastResId(this, R.string.press_twice_exit);
				// The first press starts the window; a second press 3000 ms later goes home, one
				// 6000 ms later only shows the toast again.
				lastBackPressTime = System.currentTimeMillis();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private int bindType = -1;
	private BroadcastReceiver bindFinishReceiver = new GuideActivityReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		Intent intent = getIntent();
		// Read before initViews, because each NavClickListener takes the int value when it is
		// built.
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
		// Resetting on resume means a press before leaving never counts toward the double press.
		lastBackPressTime = 0;
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
