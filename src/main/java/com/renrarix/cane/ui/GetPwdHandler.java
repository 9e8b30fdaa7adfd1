/*
 * Shows the result of a password recovery request. Each message first closes the loading dialog.
 * -1 is a network error; 1 opens an EmailAuthDialog built from the pwd_has_send text; 2 carries an
 * Integer error code in obj for CaneApi to report. Other codes only close the dialog.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;

import net.CaneApi;
import util.AppUtils;

class GetPwdHandler extends Handler {

    final GetPwdActivity activity;

    GetPwdHandler(GetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.loadingDialog != null)
            this.activity.loadingDialog.dismiss();
        switch (msg.what) {
        case -1:
            AppUtils.showToastResId(this.activity, R.string.network_error);
            break;
        case 1:
            new EmailAuthDialog(this.activity, R.string.pwd_has_send,
                    R.string.have_a_look, R.string.cancel, 3).show();
            break;
        case 2:
            int errorCode = ((Integer) msg.obj).intValue();
            CaneApi.showErrorMessage(this.activity, errorCode);
            break;
        }
    }
}
