/*
 * Handles the follow-cane screen's buttons. The follow button validates the code and cane name,
 * shows a loading dialog, and starts either queryCane or bindCane. The outcome arrives later
 * through the screen's handler, which closes the dialog. Back closes the screen, and tapping the
 * layout hides the keyboard.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

import util.AppUtils;

class FollowCaneClickListener implements View.OnClickListener {

    final FollowCaneActivity activity;

    FollowCaneClickListener(FollowCaneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.follow_btn:
            String code = this.activity.codeInput.getText().toString();
            String caneName = this.activity.nameInput.getText().toString();
            String emptyAlarm = this.activity.getResources().getString(
                    R.string.empty_alarm);
            String alert;
            // Checks run in order: empty code, then empty name, then the maximum lengths of 6 for
            // the code and 30 for the name. The name's length is checked only if the code passes.
            // Emptiness is tested on the untrimmed text; the code is trimmed only when it is sent.
            if (TextUtils.isEmpty(code)) {
                alert = String.format(emptyAlarm,
                        this.activity.getResources().getString(
                                R.string.ramdom_code));
                AppUtils.showToast(this.activity, alert);
            } else if (!TextUtils.isEmpty(caneName)) {
                if ((AppUtils.checkMaxLength(this.activity, code, 6,
                        R.string.ramdom_code))
                        && (AppUtils
                                .checkMaxLength(this.activity, caneName, 30,
                                        R.string.cane_name_hint))) {
                    // The signed-in name is read from the private "config" preferences under
                    // current_user_name and defaults to an empty string.
                    SharedPreferences prefs = this.activity
                            .getSharedPreferences("config", Context.MODE_PRIVATE);
                    String userName = prefs.getString(
                            "current_user_name", "");
                    this.activity.progressDialog = new LoadingDialog(
                            this.activity);
                    // The dialog is stored on the activity so the bind handlers and
                    // FollowCaneHandler can close it when the reply arrives.
                    this.activity.progressDialog.show();
                    // the temporary account binds without a user name
                    if (("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54".equals(userName))
                            || (TextUtils.isEmpty(userName)))
                        this.activity.queryCane(code.trim(), caneName);
                    else
                        this.activity.bindCane(code.trim(), userName, caneName);
                }
            } else {
                alert = String.format(emptyAlarm,
                        this.activity.getResources().getString(
                                R.string.cane_name_hint));
                AppUtils.showToast(this.activity, alert);
            }
            break;
        case R.id.sub_login_layout:
            AppUtils.hideKeyboard(this.activity, v);
        }
    }
}
