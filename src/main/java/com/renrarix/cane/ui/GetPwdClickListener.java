/*
 * Handles the two buttons of the password-recovery screen. Back closes it with the slide-right
 * animation. The request button does nothing unless AppUtils.checkNetwork passes; it then reads
 * the trimmed user name and, if the name is non-empty, shows a loading dialog and calls
 * CaneApi.forgotPassword. A GetPwdResponseHandler reports the reply back through the activity's
 * handler.
 */
package com.renrarix.cane.ui;

import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import net.CaneApi;
import com.renrarix.cane.ui.view.LoadingDialog;
import util.AppUtils;

/**
 * 找回密码界面按钮点击事件监听器
 * 
 */
class GetPwdClickListener implements View.OnClickListener {

	/** 找回密码界面的引用 */
	final GetPwdActivity activity;

	/**
	 * 带参数的构造函数
	 * 
	 * @param activity
	 *            找回密码界面
	 */
	GetPwdClickListener(GetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.get_pwd_btn:
			// 检测网络状态
			if (AppUtils.checkNetwork(activity)) {
				String userName = activity.emailEdit.getText().toString()
						.trim();
				String emptyAlarm = activity.getResources().getString(
						R.string.empty_alarm);

				if (TextUtils.isEmpty(userName)) {
					// empty_alarm is a format string; the localized user-name label fills its
					// placeholder to build the toast text.
					String alert = String.format(emptyAlarm, activity
							.getResources().getString(R.string.txt_username));
					AppUtils.showToast(activity, alert);
				} else {
					// Each request puts a new dialog in loadingDialog; the reply reaches the
					// activity handler.
					activity.loadingDialog = new LoadingDialog(activity);
					activity.loadingDialog.show();
					CaneApi.forgotPassword(activity, userName,
							new GetPwdResponseHandler(this));
				}
			}
			break;

		default:
			break;
		}
	}

}
