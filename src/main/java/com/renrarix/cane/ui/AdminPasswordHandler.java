/*
 * Receives a message whose obj holds the admin password, and starts the server request to add the
 * family number once both the password and the activity's input are present.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

import net.CaneApi;
import util.AppUtils;

class AdminPasswordHandler extends Handler {

    final NewFamilyNumberActivity activity;

    AdminPasswordHandler(NewFamilyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String adminPwd = (String) msg.obj;
        // A null or empty password only shows a prompt; no dialog opens and no request is sent.
        if (TextUtils.isEmpty(adminPwd)) {
            String promptString = activity.getResources().getString(R.string.input_admin_pwd_promt);
            AppUtils.showToast(activity, promptString);
        } else {
            if (activity.validateInput()) {
                activity.waitDialog = new LoadingDialog(activity);
                // The dismiss listener is attached before the request, so closing the wait dialog
                // cancels any polling that the response starts later.
                activity.waitDialog.setOnDismissListener(new AdminDismissListener(this));
                activity.waitDialog.show();
                CaneApi.addFamilyNumber(activity, activity.imei, adminPwd,
                        activity.number, activity.name, new AdminVerifyResponseHandler(this));
            }
        }
    }
}
