/*
 * Dispatches clicks on the login screen by view id. Skip goes to the main screen with no stored
 * cane, while register and forgot-password open their screens on top of this one. Login validates
 * the input and then calls CaneApi.login. The typed name and password are kept on the activity as
 * pendingUserName and pendingPassword, which LoginResponseHandler reads later. Tapping the
 * background layout only hides the keyboard.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;

/**
 * 登陆界面按钮点击事件监听器
 * 
 */
class LoginClickListener implements View.OnClickListener {

	/** 登陆界面的引用 */
	final LoginActivity activity;

	/**
	 * 带参的构造函数
	 * 
	 * @param activity
	 *            登陆界面
	 */
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳过按钮
		case R.id.skip_btn:
			AppUtils.sendExitBroadcast(activity);
			// Skipping stores empty cane information before the main screen opens, so that screen
			// is reached with all five saved fields blank.
			AppUtils.saveCaneInfo(activity, "", "", "", "", "");
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		// 注册按钮
		case R.id.goto_regist_btn:
			intent = new Intent();
			intent.setClass(activity, RegisterActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		// 忘记密码按钮
		case R.id.forget_pwd_btn:
			intent = new Intent();
			intent.setClass(activity, GetPwdActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		// 登录按钮
		case R.id.login_btn:
			activity.pendingUserName = activity.usernameEdt.getText().toString().trim();
			// The password is not trimmed, unlike the user name, so leading or trailing spaces
			// reach the checks below.
			activity.pendingPassword = activity.passwordEdt.getText().toString();

			String emptyAlarm = activity.getResources().getString(R.string.empty_alarm);
			if (TextUtils.isEmpty(activity.pendingUserName)) {
				String alert = String.format(emptyAlarm,
						activity.getResources().getString(R.string.account));
				AppUtils.showToast(activity, alert);
				return;
			}
			if (TextUtils.isEmpty(activity.pendingPassword)) {
				String alert = String.format(emptyAlarm,
						activity.getResources().getString(R.string.password));
				AppUtils.showToast(activity, alert);
				return;
			}

			// The name must pass at least one of these two AppUtils checks; after that the
			// password must pass isAlphaNum.
			if (!AppUtils.isEmail(activity.pendingUserName)
					&& !AppUtils.isAlphaNumUnderscore(activity.pendingUserName)) {
				AppUtils.showToastResId(activity, R.string.user_name_alarm);
				return;
			}

			if (!AppUtils.isAlphaNum(activity.pendingPassword)) {
				AppUtils.showToastResId(activity, R.string.pwd_alarm);
				return;
			}

			// LoginResponseHandler dismisses this dialog in every success and failure path.
			activity.loadingDialog.show();
			CaneApi.login(activity, activity.pendingUserName, activity.pendingPassword,
					new LoginResponseHandler(this));
			break;

		case R.id.login_layout:
			AppUtils.hideKeyboard(activity, v);
			break;

		default:
			break;
		}

	}

}
