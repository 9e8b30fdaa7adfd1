/*
 * Base class for the app's screens. On create it hides the title bar, adds the activity to
 * ActivityStack and registers a receiver for the com.renrarix.cane.finish action. onDestroy undoes
 * both of these. A first back press finishes the screen with a slide-right animation. Every pause
 * broadcasts com.renrarix.cane.show.content. Every resume reads the stored update info, clears it,
 * and shows an UpdateDialog if an upgrade is flagged.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UpdateInfo;
import com.renrarix.cane.ui.view.UpdateDialog;

import stack.ActivityStack;
import util.AppUtils;

/**
 * 基础Activity.<br />
 */
public class BaseActivity extends FragmentActivity {
	/** 统计页面标志 **/
	private static final String tag = BaseActivity.class.getSimpleName();
	/**
	 * Created per instance, so each subclass instance registers and unregisters its own receiver.
	 */
	private BroadcastReceiver finishReceiver = new FinishBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before a subclass calls setContentView, which is why it comes right after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		ActivityStack.getInstance().addActivity(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renrarix.cane.finish");
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Android throws if this receiver was never registered or is unregistered twice, so each
		// instance must reach this line exactly once.
		unregisterReceiver(finishReceiver);
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	// 重写的onKeyDown方法，实现系统按键的监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A repeat count of 0 skips the auto-repeat events from a held key, so finish runs once
		// per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
		// This is sent on the pause of every subclass that calls super.onPause.
		Intent data = new Intent();
		data.setAction("com.renrarix.cane.show.content");
		sendBroadcast(data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到前台时检查是否有待提示的更新
		UpdateInfo updateInfo = AppUtils.getUpdateInfo(this);
		// The stored flag is cleared before the dialog opens, so a pending update is shown on one
		// resume only, not again on later screens.
		AppUtils.saveUpdateInfo(this, false, null);
		if (updateInfo.isUpgrade()) {
			new UpdateDialog(this, updateInfo.getUpdateMsg(), updateInfo.getSize(), updateInfo.getAddress()).show();
		}
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
