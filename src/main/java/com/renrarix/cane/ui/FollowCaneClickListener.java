package com.renrarix.cane.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

import util.AppUtils;

/**
 * Handles back and the follow button. Taps on the background layout hide the keyboard.
 */
class FollowCaneClickListener implements View.OnClickListener {

    final FollowCaneActivity activity;

    FollowCaneClickListener(FollowCaneActivity paramFollowCaneActivity) {
        this.activity = paramFollowCaneActivity;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.back:
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.follow_btn:
            String str1 = this.activity.codeInput.getText().toString();
            String str2 = this.activity.nameInput.getText().toString();
            String str3 = this.activity.getResources().getString(
                    R.string.empty_alarm);
            String str4;
            // The code is checked before the name, so when both are empty only the code is
            // reported. empty_alarm is a format string that takes the field label.
            if (TextUtils.isEmpty(str1)) {
                str4 = String.format(str3,
                        this.activity.getResources().getString(
                                R.string.ramdom_code));
                AppUtils.showToast(this.activity, str4);
            } else if (!TextUtils.isEmpty(str2)) {
                // Both length checks must pass before the dialog opens and a request goes out. The
                // code is trimmed only when sent, and the name not at all.
                if ((AppUtils.checkMaxLength(this.activity, str1, 6,
                        R.string.ramdom_code))
                        && (AppUtils
                                .checkMaxLength(this.activity, str2, 30,
                                        R.string.cane_name_hint))) {
                    SharedPreferences localSharedPreferences = this.activity
                            .getSharedPreferences("config", 0);
                    // An empty value means no signed-in user, so it takes the same path as the
                    // temporary account.
                    String str5 = localSharedPreferences.getString(
                            "current_user_name", "");
                    this.activity.progressDialog = new LoadingDialog(
                            this.activity);
                    this.activity.progressDialog.show();
                    // the temporary account binds without a user name
                    if (("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54".equals(str5))
                            || (TextUtils.isEmpty(str5)))
                        this.activity.queryCane(str1.trim(), str2);
                    else
                        this.activity.bindCane(str1.trim(), str5, str2);
                }
            } else {
                str4 = String.format(str3,
                        this.activity.getResources().getString(
                                R.string.cane_name_hint));
                AppUtils.showToast(this.activity, str4);
            }
            break;
        case R.id.sub_login_layout:
            AppUtils.hideKeyboard(this.activity, paramView);
        }
    }
}
