/*
 * Screen for binding a replacement cane, on the bond layout. initViews limits the cane number to
 * 20 characters and the name to 30. It also attaches separate listener objects to the skip, bond,
 * follow, change-login and back buttons. onBindSuccess overrides the base hook to show a success
 * toast and close with a left push animation.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

import util.AppUtils;
import util.LengthLimitWatcher;

/**
 * 更换手杖，重新绑定
 */
public class ReBondActivity extends BaseBondActivity {
	private static final String TAG = ReBondActivity.class.getSimpleName();

	EditText caneNoEdt;// 手杖ID
	EditText caneNameEdt;// 手杖名称

	// 绑定按钮
	private Button bondButton;
	// 跳过按钮
	private Button skipButton;

	/**
	 * Reset to 0 on every onResume.
	 */
	private long lastResumeTime = 0l;

	/**
	 * 初始化控件及监听器
	 */
	private void initViews() {
		caneNoEdt = (EditText) findViewById(R.id.cane_no_edt);
		caneNameEdt = (EditText) findViewById(R.id.cane_name_edt);
		// 添加文字长度监听器
		caneNoEdt.addTextChangedListener(new LengthLimitWatcher(this, 20,
				R.string.cane_no, caneNoEdt));
		caneNameEdt.addTextChangedListener(new LengthLimitWatcher(this, 30,
				R.string.cane_name_hint, caneNameEdt));

		skipButton = (Button) findViewById(R.id.skip_btn);
		skipButton.setOnClickListener(new ReBondSkipClickListener(this));

		bondButton = (Button) findViewById(R.id.bond_btn);
		bondButton.setOnClickListener(new ReBondSubmitListener(this));

		// 关注
		findViewById(R.id.goto_follow_cane_btn).setOnClickListener(new ReBondFollowCaneListener(this));
		// 返回事件
		ImageButton backButton = (ImageButton) findViewById(R.id.back);

		Button changeLogonButton = (Button) findViewById(R.id.change_logon_btn);
		changeLogonButton.setOnClickListener(new ReBondLoginListener(this));

		backButton.setOnClickListener(new ReBondBackListener(this));
	}

	@Override
	protected void onBindSuccess(){
		AppUtils.showToastResId(this, R.string.rebind_success);

		// finish comes before the transition override, so the left push animation applies to this
		// exit.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond);
		initViews();
	}

	@Override
	protected void onDestroy() {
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

		lastResumeTime = 0;

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

}
