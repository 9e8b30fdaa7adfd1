/*
 * Shows the login form, wires its fields and buttons to helper listeners that are given this
 * activity, and stays open until the "com.renrarix.cane.login.finish" broadcast arrives. onCreate
 * sets the layout, runs initViews and registers the finish receiver, which onDestroy unregisters.
 * onResume and onPause report page start and end to the analytics agent. The back key sends the
 * user to the home screen instead of closing the login.
 */
package com.renrarix.cane.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Login screen. It is closed through the "com.renrarix.cane.login.finish" broadcast handled by
 * LoginFinishReceiver.
 */
public class LoginActivity extends BaseActivity
{
	/**
	 * Serves both as the log tag and as the page name given to the analytics agent.
	 */
	static final String TAG = LoginActivity.class.getSimpleName();
	
	private View loginLayout;
	/**
	 * These fields are package-private, so same-package helpers given this activity, such as the
	 * click listener and text watchers, can reach the inputs, pending credentials and dialog.
	 */
	EditText usernameEdt;
	EditText passwordEdt;
	
	private Button gotoRegistBtn;
	private Button forgetPwdBtn;
	private Button loginBtn;
	
	String pendingUserName;
	String pendingPassword;
	
	LoadingDialog loadingDialog;
	
	private void initViews()
	{
		ImageButton backBtn = (ImageButton)findViewById(R.id.back);
		
		loginLayout = findViewById(R.id.login_layout);
		usernameEdt = (EditText) findViewById(R.id.username_edt);
		passwordEdt = (EditText) findViewById(R.id.password_edt);
		gotoRegistBtn = (Button) findViewById(R.id.goto_regist_btn);
		forgetPwdBtn = (Button) findViewById(R.id.forget_pwd_btn);
		loginBtn = (Button) findViewById(R.id.login_btn);
		Button skipBtn = (Button) findViewById(R.id.skip_btn);
		
		LoginClickListener innerListener = new LoginClickListener(this);
		loginLayout.setOnClickListener(innerListener);
		gotoRegistBtn.setOnClickListener(innerListener);
		forgetPwdBtn.setOnClickListener(innerListener);
		loginBtn.setOnClickListener(innerListener);
		skipBtn.setOnClickListener(innerListener);
		// INVISIBLE hides the skip button while keeping its space in the layout, and invisible
		// views get no taps, so the listener set above is not reached by touch.
		skipBtn.setVisibility(View.INVISIBLE);
		
		// Each field gets its own watcher, which is told the EditText it watches.
		usernameEdt.addTextChangedListener(new EmailTextWatcher(this, usernameEdt));
		passwordEdt.addTextChangedListener(new EmailTextWatcher(this, passwordEdt));
		
		// The caller may pass a "user_name" extra; if it is absent or empty, the field keeps its
		// layout default.
		String userName = getIntent().getStringExtra("user_name");
		if(!TextUtils.isEmpty(userName))
		{
			// Prefill the user name handed over by the caller
			usernameEdt.setText(userName);
		}
		
		// Created once here and held in a field for reuse instead of being built on each use.
		loadingDialog = new LoadingDialog(this);
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Consumes every back event except the release and brings the home screen forward, so this
		// activity is not finished by back. Other keys and the back release go to the default
		// handling.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP))
		{
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.renrarix.cane.login.finish");
		registerReceiver(loginFinishReceiver, loginFilter);
	}
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(loginFinishReceiver);
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Page end is reported before the session pause, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	
	/**
	 * Initialized when the instance is built, before onCreate runs, so the registerReceiver call
	 * there always gets a non-null receiver.
	 */
	private BroadcastReceiver loginFinishReceiver = new LoginFinishReceiver(LoginActivity.this);
	
}
