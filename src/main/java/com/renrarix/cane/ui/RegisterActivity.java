/*
 * First registration screen. initViews caps the account and both password fields at 20 characters
 * and shows the agreement text built by the base class. It gives one RegisterClickListener to the
 * root layout and to the back, register and hidden skip buttons. onRegisterSuccess overrides the
 * base hook: it broadcasts the login-finish action, stores the new user name, opens GuideActivity
 * and closes this screen.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.umeng.analytics.MobclickAgent;

import util.AppUtils;
import util.LengthLimitWatcher;

import java.util.ArrayList;

/**
 * 注册界面1
 */
public class RegisterActivity extends RegisterBaseActivity {
	private static final String TAG = RegisterActivity.class.getSimpleName();

	private View rootLayout;

	EditText accountEdt;// 账号
	EditText passwordEdt;// 密码
	EditText rePwdEdt;// 再次输入密码

	// 返回键
	private ImageButton backButton;

	// 注册按钮
	private Button registerButton;

	String account;
	String password;
	String confirmPassword;

	CheckBox agreeBox;
	private TextView agreeView;

	private void initViews() {
		rootLayout = findViewById(R.id.reg_layout);
		accountEdt = (EditText) findViewById(R.id.username_edt);
		passwordEdt = (EditText) findViewById(R.id.password_edt);
		rePwdEdt = (EditText) findViewById(R.id.re_pwd_edt);

		backButton = (ImageButton) findViewById(R.id.back);
		registerButton = (Button) findViewById(R.id.registor_btn);
		
		agreeBox = (CheckBox) findViewById(R.id.agree_box);
		agreeView = (TextView) findViewById(R.id.agree_view);
		
		agreeView.setText(buildAgreementText());
		// LinkMovementMethod lets click spans in the agreement text receive taps.
		agreeView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// 添加文字长度监听器
		accountEdt.addTextChangedListener(new LengthLimitWatcher(this, 20,
				R.string.account, accountEdt));
		passwordEdt.addTextChangedListener(new LengthLimitWatcher(this, 20,
				R.string.password, passwordEdt));
		rePwdEdt.addTextChangedListener(new LengthLimitWatcher(this, 20,
				R.string.password, rePwdEdt));

		RegisterClickListener listener = new RegisterClickListener(this);
		
		Button skipButton = (Button)findViewById(R.id.skip_btn);
		skipButton.setOnClickListener(listener);
		// The skip button still has the listener but is hidden on this screen.
		skipButton.setVisibility(View.GONE);
		
		// Taps on the root layout also reach the listener.
		rootLayout.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		registerButton.setOnClickListener(listener);
	}

	@Override
	protected void onRegisterSuccess(String userName, ArrayList<CaneInfo> caneList) {
		Intent loginFinishIntent = new Intent();
		loginFinishIntent.setAction("com.renrarix.cane.login.finish");
		sendBroadcast(loginFinishIntent);

		// Only the user name is stored; the other values are empty, and caneList is not used here.
		AppUtils.saveCaneInfo(this, "", userName, "", "", "");

		Intent intent = new Intent();
		intent.setClass(RegisterActivity.this, GuideActivity.class);
		// bind_type 201 is passed for GuideActivity to read.
		intent.putExtra("bind_type", 201);
		startActivity(intent);

		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initViews();
		
	}

	@Override
	protected void onDestroy() {
		// Nulling the field here makes the base onDestroy skip its own dismiss.
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * super.onPause already ends the base class's page and calls MobclickAgent.onPause, so each
	 * pause reports both page names; onResume mirrors this.
	 */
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
