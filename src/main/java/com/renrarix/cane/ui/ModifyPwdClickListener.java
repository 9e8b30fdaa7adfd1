/*
 * Applies the same checks as ChangeAdminPwdClickListener, but to the account password. Field
 * values are stored on ModifyPwdActivity and validated in order, and only a fully valid form shows
 * the loading dialog and calls CaneApi.updatePassword with the user name.
 */
package com.renrarix.cane.ui;

import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;

class ModifyPwdClickListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyPwdClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the old password is trimmed; the new and confirmation values are compared exactly
		// as typed.
		activity.oldPassword = activity.oldPasswordEdit.getText().toString()
				.trim();
		activity.newPassword = activity.passwordEdit.getText().toString();
		activity.confirmPassword = activity.rePasswordEdit.getText().toString();

		String alarmString = activity.getResources().getString(
				R.string.empty_alarm);
		String hintString;
		// The first failing check wins: empty old, empty new (labelled new_password here),
		// mismatch, new equal to old, then old over 20 characters.
		if (TextUtils.isEmpty(activity.oldPassword)) {
			hintString = String.format(alarmString, activity.getResources()
					.getString(R.string.old_password));
			AppUtils.showToast(activity, hintString);
		} else if (TextUtils.isEmpty(activity.newPassword)) {
			hintString = String.format(alarmString, activity.getResources()
					.getString(R.string.new_password));
			AppUtils.showToast(activity, hintString);
		} else if (!activity.newPassword.equals(activity.confirmPassword)) {
			AppUtils.showToastResId(activity, R.string.password_are_not_the_same);
		} else if (activity.oldPassword.equals(activity.newPassword)) {
			AppUtils.showToastResId(activity, R.string.password_are_the_same);
		} else if (!AppUtils.checkMaxLength(activity, activity.oldPassword,
				20, R.string.old_password)) {
		} else if (AppUtils.checkLengthRange(activity,
				activity.confirmPassword, 6, 20, R.string.password) && AppUtils.checkLengthRange(activity,
						activity.newPassword, 6, 20, R.string.password)) {
			// This is reached only when both the new and confirmation lengths lie in 6 to 20.
			if (!AppUtils.isAlphaNum(activity.oldPassword)) {
				AppUtils.showToastResId(activity, R.string.old_pwd_alarm);
			} else if (!AppUtils.isAlphaNum(activity.newPassword)) {
				AppUtils.showToastResId(activity, R.string.pwd_alarm);
			} else {
				activity.loadingDialog.show();
				// The argument order here is old then new, the reverse of updateStickPassword,
				// which takes new then old.
				CaneApi.updatePassword(activity, activity.userName,
						activity.oldPassword, activity.newPassword,
						new ModifyPwdResponseHandler(this));
			}
		}
	}
}
