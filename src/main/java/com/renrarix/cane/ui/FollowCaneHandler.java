/*
 * Applies the outcome of a cane bind on the follow screen. Every message first closes the loading
 * dialog. What -1 shows a network error. What 1 carries the bound AccountInfo, which is written to
 * preferences, the account table and the cane table; then a finish broadcast goes out and the
 * screen moves on according to bindType. Other codes only close the dialog.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.AccountInfo;
import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

import db.AccountInfoDao;
import db.CaneInfoDao;
import util.AppUtils;

class FollowCaneHandler extends Handler {

    final FollowCaneActivity activity;

    FollowCaneHandler(FollowCaneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        switch (msg.what) {
        case -1:
            AppUtils.showToastResId(this.activity, R.string.network_error);
            break;
        case 1:
            AppUtils.showToastResId(this.activity, R.string.follow_cane_success);
            AccountInfo account = (AccountInfo) msg.obj;
            // Both calls receive the IMEI from the server reply, and the bind state for it is set
            // to true.
            AppUtils.saveCaneInfo(this.activity, account.getImei(),
                    account.getUserName(),
                    account.getSimnum(), account.getType(),
                    account.getName());
            AppUtils.saveBindState(this.activity, account.getImei(),
                    true);
            new AccountInfoDao(this.activity).saveAccount(account);
            CaneInfoDao caneInfoDao = new CaneInfoDao(this.activity);
            CaneInfo caneInfo = new CaneInfo();
            caneInfo.setImei(account.getImei());
            caneInfo.setName(account.getName());
            caneInfo.setUserName(account.getUserName());
            caneInfo.setType(account.getType());
            ArrayList<CaneInfo> canes = new ArrayList<CaneInfo>();
            canes.add(caneInfo);
            caneInfoDao.replaceAll(canes,
                    account.getUserName());
            Intent intent = new Intent();
            // The action is sent as a broadcast so other components can react to a finished bind.
            // A receiver must register for this exact action string.
            intent.setAction("com.renrarix.cane.after.bind.finish");
            this.activity.sendBroadcast(intent);
            // bindType 201 sends the exit broadcast and opens NewSosNumberActivity with from_bind
            // set. 202 closes the screen and goes to the main screen. 203 only closes. Any other
            // value leaves the screen open after saving.
            if (201 == this.activity.bindType) {
                AppUtils.sendExitBroadcast(this.activity);
                Intent sosIntent = new Intent();
                sosIntent.setClass(this.activity,
                        NewSosNumberActivity.class);
                sosIntent.putExtra("from_bind", true);
                this.activity.startActivity(sosIntent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else if (202 == this.activity.bindType) {
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                AppUtils.gotoMain(this.activity, true);
            } else if (203 == this.activity.bindType) {
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
            break;
        }
    }
}
