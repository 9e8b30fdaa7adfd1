/*
 * Final step of the add-SOS-number flow: each message first cancels the polling timers and
 * dismisses the wait dialog, then its what code picks the outcome. -1 shows a network error, -2
 * shows a server error or handles code 507, and 1 reports success and leaves the screen; 0 and any
 * other code stop after the cleanup.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;

import net.CaneApi;
import util.AppUtils;

class SosResultHandler extends Handler {

    final NewSosNumberActivity activity;

    SosResultHandler(NewSosNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.cancelTimers();
        if (null != activity.waitDialog) {
            activity.waitDialog.dismiss();
        }
        switch (msg.what) {
            case -1:
                AppUtils.showToastResId(activity, R.string.network_error);
                break;
            case -2:
                // A -2 with no result code in obj falls back to the network-error toast.
                if (null != msg.obj) {
                    int errcode = (Integer) msg.obj;
                    // 507 depends on how the screen was opened: when fromBind is true an email
                    // dialog with the sos_full text and the value 7 opens; otherwise only a toast
                    // appears.
                    if (507 == errcode) {
                        if (activity.fromBind) {
                            EmailAuthDialog dialog = new EmailAuthDialog(activity, R.string.sos_full,
                                    R.string.ok, R.string.cancel, 7);
                            dialog.show();
                        } else {
                            AppUtils.showToastResId(activity, R.string.sos_full);
                        }
                    } else {
                        CaneApi.showErrorMessage(activity, errcode);
                    }
                } else {
                    AppUtils.showToastResId(activity, R.string.network_error);
                }
                break;
            case 1:
                AppUtils.showToastResId(activity, R.string.save_result_success);
                // When fromBind is true, success sends an exit broadcast and opens MainActivity
                // instead of returning a result.
                if (activity.fromBind) {
                    AppUtils.sendExitBroadcast(activity);
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    // Outside the bind flow the caller receives RESULT_OK only if sending was set
                    // by a confirmed poll.
                    if (activity.sending) {
                        Intent intent = new Intent();
                        activity.setResult(Activity.RESULT_OK, intent);
                    }
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }
                break;
            default:
                break;
        }
    }

}
