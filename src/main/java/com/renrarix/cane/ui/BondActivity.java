/*
 * Bind screen. It reads bind_type from the launching intent and limits the cane number field to 20
 * characters and the name field to 30. It attaches listener objects for skip, bind, follow-cane,
 * login and back. The onBindSuccess override of the base hook branches on bind_type: 202 opens the
 * main screen, 203 broadcasts com.renrarix.cane.after.bind.finish and closes, and any other value
 * sends the exit broadcast and opens NewFamilyNumberActivity. Back-key handling also depends on
 * bind_type.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;

import util.AppUtils;
import util.LengthLimitWatcher;

/**
 * 绑定主页面.<br />
 */
public class BondActivity extends BaseBondActivity {
	/** 统计页面标志 **/
	private static final String tag = BondActivity.class.getSimpleName();
	/**
	 * Holds -1 when the intent has no bind_type extra. This class branches on the values 201, 202
	 * and 203.
	 */
	int bindType; // 绑定页面类型
	EditText caneNoEdit; // 拐杖编号输入框
	EditText caneNameEdit; // 拐杖名称输入框
	private Button bondButton; // 提交绑定按钮
	private Button skipButton;
	/**
	 * Time of the last back press that showed the exit hint. 0 means no such press since the last
	 * resume.
	 */
	private long lastBackTime = 0L;

	private void initViews() {
		Intent data = getIntent();
		bindType = data.getIntExtra("bind_type", -1);
		caneNoEdit = (EditText) findViewById(R.id.cane_no_edt);
		caneNameEdit = (EditText) findViewById(R.id.cane_name_edt);
		// These limits match the 20 and 30 checked again by bindCane before it sends the request.
		caneNoEdit.addTextChangedListener(new LengthLimitWatcher(this, 20, R.string.cane_no, caneNoEdit));
		caneNameEdit.addTextChangedListener(new LengthLimitWatcher(this, 30, R.string.cane_name_hint, caneNameEdit));
		skipButton = (Button) findViewById(R.id.skip_btn);
		skipButton.setOnClickListener(new SkipClickListener(this));
		bondButton = (Button) findViewById(R.id.bond_btn);
		bondButton.setOnClickListener(new BondSubmitListener(this));
		View caneLink = findViewById(R.id.goto_follow_cane_btn);
		caneLink.setOnClickListener(new BondFollowCaneListener(this));
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		Button loginBtn = (Button) findViewById(R.id.change_logon_btn);
		loginBtn.setOnClickListener(new LoginRedirectListener(this));
		// For 201 the back button is hidden, so the screen can be left only through login or the
		// key. Both branches keep login visible.
		if (201 == bindType) {
			backButton.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(new BondBackListener(this));
	}

	@Override
	protected void onBindSuccess() {
		
			// For example, bindType 202 shows a toast, finishes, and opens main with the
			// slide-left animation.
			if (202 == bindType) {
				// 绑定成功
				AppUtils.showToastResId(this, R.string.bind_cane_success);
				finish();
				AppUtils.gotoMain(this, true);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// 来自重新绑定页面
			} else if (203 == bindType) {
				AppUtils.showToastResId(this, R.string.rebind_success);
				Intent data = new Intent();
				data.setAction("com.renrarix.cane.after.bind.finish");
				sendBroadcast(data);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				AppUtils.showToastResId(this, R.string.bind_cane_success);
				// 广播通知退出
				AppUtils.sendExitBroadcast(this);
				// 跳转到亲情号码设置页面
				Intent intent = new Intent();
				intent.setClass(this, NewFamilyNumberActivity.class);
				intent.putExtra("from_bind", true);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Any action other than ACTION_UP counts as a press, so each repeated down event from a
		// held key is handled again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			// Types 202 and 203 come from another screen, so back simply returns there.
			if (203 == bindType || 202 == bindType) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				// A second press within 5000 ms goes home. With the hint at t=10000, a press at
				// 13000 gives 3000 < 5000 and exits. A press at 16000 shows the hint again and
				// sets a new time.
				if (System.currentTimeMillis() - lastBackTime < 5000) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					finish();
				} else {
					AppUtils.showToastResId(this, R.string.press_twice_exit);
					lastBackTime = System.currentTimeMillis();
				}
			}
			// Back is consumed here in every branch, so BaseActivity.onKeyDown never receives it.
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond);
		initViews();
		IntentFilter bindFilter = new IntentFilter();
		bindFilter.addAction("com.renrarix.cane.after.bind.finish");
		// This receiver is registered after the base class's receivers, and onDestroy unregisters
		// it before calling super.
		registerReceiver(bindFinishReceiver, bindFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bindFinishReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver bindFinishReceiver = new BindFinishReceiver(this);

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the time on resume means a press made before leaving the screen never counts
		// toward the double-press exit.
		lastBackTime = 0L;
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
