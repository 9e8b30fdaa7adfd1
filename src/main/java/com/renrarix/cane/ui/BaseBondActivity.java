package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

import java.util.Timer;

import net.CaneApi;
import util.AppUtils;

/**
 * 拐杖绑定Activity基类.<br />
 * 主要用于用户绑定与关联拐杖.<br />
 */
public class BaseBondActivity extends BaseActivity {
	/** 统计页面标志 **/
	static final String tag = BaseBondActivity.class.getSimpleName();
	protected String userName;
	protected int bindState;
	LoadingDialog loadingDialog;
	Handler handler = new BaseBondHandler(this);

	/**
	 * Zeroes bindState and stops any polling. Each reference is nulled after cancel, so repeated
	 * calls do nothing extra.
	 */
	void resetBindState() {
		bindState = 0;
		cancelBindTimeout();
	}

	/**
	 * Stops the polling timer and its task, the timer half of resetBindState.
	 */
	void cancelBindTimeout() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	Timer countdownTimer;
	BondPollTask countdownTask;

	/**
	 * 绑定成功后的回调函数.<br />
	 */
	protected void onBindSuccess() {
	}

	/**
	 * Checks user, SIM number and name in turn and stops at the first failure with a toast. Only
	 * after all checks pass does it show the loading dialog and send the bind request.
	 */
	protected void bindCane(String simNumber, String caneName) {
		if (TextUtils.isEmpty(userName)) {
			AppUtils.showToastResId(this, R.string.no_register);
			return;
		}
		String emptyHint = getResources().getString(R.string.empty_alarm);
		if (TextUtils.isEmpty(simNumber)) {
			String noteStr = getResources().getString(R.string.cane_no);
			AppUtils.showToast(this, String.format(emptyHint, noteStr));
			return;
		}
		if (TextUtils.isEmpty(caneName)) {
			String noteName = getResources().getString(R.string.cane_name_hint);
			AppUtils.showToast(this, String.format(emptyHint, noteName));
			return;
		}
		boolean simNumberPass = AppUtils.checkMaxLength(this, simNumber, 20, R.string.cane_no);
		// The name length check runs only when the number passes, so at most one length toast
		// appears. The limits 20 and 30 match the watchers in BondActivity.
		boolean caneNamePass = simNumberPass && AppUtils.checkMaxLength(this, caneName, 30, R.string.cane_name_hint);
		if (simNumberPass && caneNamePass) {
			if (TextUtils.isEmpty(simNumber)) {
				return;
			}
			// 显示加载框
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			loadingDialog.setOnDismissListener(new BondDismissListener(this));
			// Each bind may report its own timeout once.
			sending = false;
			CaneApi.bindStick(this, userName, simNumber, caneName, new BondStartResponseHandler(this, simNumber, caneName));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty current_user_name means no one is registered, and bindCane will refuse to send.
		SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
		userName = prefs.getString("current_user_name", "");
		if (TextUtils.isEmpty(userName)) {
			AppUtils.showToastResId(this, R.string.no_register);
		}
		this.registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		this.registerReceiver(deliveredReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));
	}

	// create the BroadcastReceiver
	private BroadcastReceiver sentReceiver = new SmsResultReceiver(this);

	private BroadcastReceiver deliveredReceiver = new NoopReceiver(this);
	boolean sending;

	@Override
	protected void onDestroy() {
		// Stops polling and dismisses the dialog before super.onDestroy, so neither outlives the
		// activity. Both receivers registered in onCreate are released here.
		resetBindState();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		unregisterReceiver(sentReceiver);
		unregisterReceiver(deliveredReceiver);
		super.onDestroy();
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
