/*
 * Shared base for registration screens. buildAgreementText joins two string resources and makes
 * the second part a clickable, link-coloured span. validateAndRegister checks the input in a fixed
 * order, shows a toast for the first failure and stops. Only when every check passes does it show
 * a loading dialog and call CaneApi.registerAndUpload with a RegisterResponseHandler.
 * onRegisterSuccess is an empty hook for subclasses.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import net.CaneApi;
import util.AppUtils;

import java.util.ArrayList;

public class RegisterBaseActivity extends BaseActivity {
	static final String TAG = RegisterBaseActivity.class.getSimpleName();

	protected LoadingDialog mLoadingDialog;

	protected SpannableString buildAgreementText(){
		RegisterAgreementListener listener = new RegisterAgreementListener(this);
		String readAndAgreeStr = getResources().getString(R.string.read_and_agree);
		String itemAndPrivacyStr = getResources().getString(R.string.item_and_privacy);
		String content = readAndAgreeStr + itemAndPrivacyStr;
		
		SpannableString spannableText = new SpannableString(content);
		
		// 协议部分可点击并显示为链接颜色
		int start = readAndAgreeStr.length();
		// The span runs from the end of the first string to the end of the text: with parts of 6
		// and 6 characters it covers indices 6 to 11.
		int end = spannableText.length();
		spannableText.setSpan(new AgreementClickSpan(this, listener),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.link_color)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannableText;
	}
	
	protected void validateAndRegister(String account, String confirmPassword, String password,
			ArrayList<CaneInfo> caneNoList, boolean isAgree) {
		// The alarm text is a format string filled with the label of the empty field.
		String emptyAlarmStr = getResources().getString(R.string.empty_alarm);
		if (TextUtils.isEmpty(account)) {
			AppUtils.showToast(
					this,
					String.format(emptyAlarmStr, getResources().getString(
							R.string.account)));
		} else if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(
					this,
					String.format(emptyAlarmStr, getResources().getString(
							R.string.password)));
		} else if (!password.equals(confirmPassword)) {
			AppUtils.showToastResId(RegisterBaseActivity.this,
					R.string.password_are_not_the_same);
		} else if (AppUtils.checkMaxLength(this, account, 20,
				R.string.account)
				&& AppUtils.checkLengthRange(this, password, 6, 20,
						R.string.password)
				&& AppUtils.checkLengthRange(this, confirmPassword, 6, 20,
						R.string.password)) {

			// 验证用户名和密码
			if (!AppUtils.isEmail(account)
					&& !AppUtils.isAlphaNumUnderscore(account)) {
				// Reached only after the && chain of length checks passes, and that chain stops at
				// its first false check. An account passes if either isEmail or
				// isAlphaNumUnderscore accepts it.
				AppUtils.showToastResId(this, R.string.user_name_alarm);
			} else if (!AppUtils.isAlphaNum(password)) {
				AppUtils.showToastResId(this, R.string.pwd_alarm);
			} else if(!isAgree){
				AppUtils.showToastResId(this, R.string.pls_agree);
			} else {
				// Kept in the field so onDestroy can dismiss it if the screen closes first.
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.show();

				// 执行注册函数
				CaneApi.registerAndUpload(this, account, password,
						caneNoList, new RegisterResponseHandler(this, account, caneNoList));
			}
		}
	}

	/**
	 * Empty by default; RegisterActivity overrides it.
	 */
	protected void onRegisterSuccess(String userName, ArrayList<CaneInfo> caneList){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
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

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
