/*
 * Handles the register-after-follow screen. Skip finishes the screen, sends the exit broadcast and
 * opens MainActivity. The register button copies the form into the activity's saved fields, loads
 * the canes stored for the current user, and passes them, with the agreement checkbox state, to
 * validateAndRegister. Back closes the screen, and tapping the layout hides the keyboard.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

import db.CaneInfoDao;
import util.AppUtils;

class FollowRegisterClickListener implements View.OnClickListener {

    final FollowRegisterActivity activity;

    FollowRegisterClickListener(
            FollowRegisterActivity activity) {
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
        case R.id.skip_btn:
            this.activity.finish();
            AppUtils.sendExitBroadcast(this.activity);
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        case R.id.reg_layout:
            AppUtils.hideKeyboard(this.activity, v);
            break;
        case R.id.registor_btn:
            // The user name is trimmed, but both passwords are kept exactly as typed, so spaces
            // count toward them.
            this.activity.savedUserName = this.activity.usernameInput.getText()
                    .toString().trim();
            this.activity.savedPassword = this.activity.passwordInput.getText()
                    .toString();
            // The confirmation goes before the password, matching validateAndRegister's argument order.
            this.activity.savedConfirmPassword = this.activity.rePasswordInput.getText()
                    .toString();
            // The cane list is looked up by the activity's currentUserName, not by the name just
            // typed.
            ArrayList<CaneInfo> canes = new CaneInfoDao(
                    this.activity)
                    .queryByUserName(this.activity.currentUserName);
            this.activity.validateAndRegister(this.activity.savedUserName,
                    this.activity.savedConfirmPassword, this.activity.savedPassword,
                    canes, this.activity.agreeCheckBox.isChecked());
        }
    }
}
