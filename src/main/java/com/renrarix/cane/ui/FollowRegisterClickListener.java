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
            FollowRegisterActivity paramFollowRegisterActivity) {
        this.activity = paramFollowRegisterActivity;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.back:
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.skip_btn:
            this.activity.finish();
            AppUtils.sendExitBroadcast(this.activity);
            Intent localIntent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(localIntent);
            this.activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        case R.id.reg_layout:
            AppUtils.hideKeyboard(this.activity, paramView);
            break;
        case R.id.registor_btn:
            // The user name is trimmed but the password fields are not, so spaces count in them.
            this.activity.savedUserName = this.activity.usernameInput.getText()
                    .toString().trim();
            this.activity.savedPassword = this.activity.passwordInput.getText()
                    .toString();
            // rePasswordInput is kept as savedCode. It is passed before the password, matching
            // validateAndRegister's argument order.
            this.activity.savedCode = this.activity.rePasswordInput.getText()
                    .toString();
            // Canes are looked up under the current user name, not the name being registered.
            ArrayList<CaneInfo> localArrayList = new CaneInfoDao(
                    this.activity)
                    .queryByUserName(this.activity.currentUserName);
            this.activity.validateAndRegister(this.activity.savedUserName,
                    this.activity.savedCode, this.activity.savedPassword,
                    localArrayList, this.activity.agreeCheckBox.isChecked());
        }
    }
}
