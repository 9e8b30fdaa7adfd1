/*
 * Shows the result of registration on the register-after-follow screen. The loading dialog is
 * closed first for any message. -1 is a network error; 1 toasts success, closes the screen and
 * goes to the main screen; 0 carries an Integer error code in obj for CaneApi to report.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;

import net.CaneApi;
import util.AppUtils;

class FollowRegisterHandler extends Handler {

    final FollowRegisterActivity activity;

    FollowRegisterHandler(FollowRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.mLoadingDialog != null)
            this.activity.mLoadingDialog.dismiss();
        switch (msg.what) {
        case -1:
            AppUtils.showToastResId(this.activity, R.string.network_error);
            break;
        case 1:
            AppUtils.showToastResId(this.activity, R.string.register_success);
            this.activity.finish();
            AppUtils.gotoMain(this.activity, false);
            break;
        case 0:
            int errorCode = ((Integer) msg.obj).intValue();
            CaneApi.showErrorMessage(this.activity, errorCode);
            break;
        }
    }
}
