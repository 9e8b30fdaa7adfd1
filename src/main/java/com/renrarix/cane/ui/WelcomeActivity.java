/*
 * Splash screen. onCreate starts UpgradeService and configures the analytics agent. Each onResume
 * sends an empty message 0 to WelcomeHandler after delayMillis.
 */
package com.renrarix.cane.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.renrarix.cane.R;
import com.renrarix.cane.update.UpgradeService;

public class WelcomeActivity extends BaseActivity {
	private static final String TAG = WelcomeActivity.class.getSimpleName();
	/**
	 * With 0, the message is queued with no delay and is handled once the message queue reaches
	 * it.
	 */
	private int delayMillis = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new WelcomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_my);
		Intent upgradeIntent = new Intent(this, UpgradeService.class);
        upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(upgradeIntent);
        Log.d(TAG, "onCreate");
        // Automatic activity duration tracking is turned off; screens report pages themselves with
        // onPageStart and onPageEnd.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        // Location is not collected automatically by the analytics agent.
        com.umeng.analytics.MobclickAgent.setAutoLocation(false);
        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent again on every resume, so coming back to this screen posts another message.
		handler.sendEmptyMessageDelayed(0, delayMillis);
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
