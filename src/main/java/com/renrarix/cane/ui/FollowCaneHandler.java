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

/**
 * Runs bind results on the main thread. -1 shows a network error. 1 carries the bound AccountInfo
 * and stores it in preferences and both tables. Other codes only close the dialog.
 */
class FollowCaneHandler extends Handler {

    final FollowCaneActivity activity;

    FollowCaneHandler(FollowCaneActivity paramFollowCaneActivity) {
        this.activity = paramFollowCaneActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Dismissed first, so every result, including unhandled codes, ends the loading state.
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        switch (paramMessage.what) {
        case -1:
            AppUtils.showToastResId(this.activity, R.string.network_error);
            break;
        case 1:
            AppUtils.showToastResId(this.activity, R.string.follow_cane_success);
            AccountInfo localAccountInfo = (AccountInfo) paramMessage.obj;
            AppUtils.saveCaneInfo(this.activity, localAccountInfo.getImei(),
                    localAccountInfo.getUserName(),
                    localAccountInfo.getSimnum(), localAccountInfo.getType(),
                    localAccountInfo.getName());
            AppUtils.saveBindState(this.activity, localAccountInfo.getImei(),
                    true);
            new AccountInfoDao(this.activity).saveAccount(localAccountInfo);
            // The cane list kept for this user name is given a one-element list holding just this
            // cane.
            CaneInfoDao localCaneInfoDao = new CaneInfoDao(this.activity);
            CaneInfo localCaneInfo = new CaneInfo();
            localCaneInfo.setImei(localAccountInfo.getImei());
            localCaneInfo.setName(localAccountInfo.getName());
            localCaneInfo.setUserName(localAccountInfo.getUserName());
            localCaneInfo.setType(localAccountInfo.getType());
            ArrayList<CaneInfo> localArrayList = new ArrayList<CaneInfo>();
            localArrayList.add(localCaneInfo);
            localCaneInfoDao.replaceAll(localArrayList,
                    localAccountInfo.getUserName());
            Intent localIntent = new Intent();
            localIntent.setAction("com.renrarix.cane.after.bind.finish");
            this.activity.sendBroadcast(localIntent);
            // bindType picks the next screen. 201 closes other screens and opens
            // NewSosNumberActivity with from_bind set. 202 returns to main. 203 just closes. Any
            // other value stays here.
            if (201 == this.activity.bindType) {
                AppUtils.sendExitBroadcast(this.activity);
                Intent localIntent2 = new Intent();
                localIntent2.setClass(this.activity,
                        NewSosNumberActivity.class);
                localIntent2.putExtra("from_bind", true);
                this.activity.startActivity(localIntent2);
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
