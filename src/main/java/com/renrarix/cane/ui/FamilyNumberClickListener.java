/*
 * Handles taps on the add-family-number screen: going back, picking a number from the phone's
 * contacts, and opening the confirm step that leads to the add request.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.ConfirmDialog;

class FamilyNumberClickListener implements View.OnClickListener {

    final NewFamilyNumberActivity activity;

    FamilyNumberClickListener(NewFamilyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 返回上一页
                if (activity.sending) {
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.goto_contacts_btn:
                // 去手机通讯录
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/contact");
                // Request code 9 identifies this contact pick when its result returns to the
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 9);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.finish_btn:
                // 完成
                if (activity.validateInput()) {
                    // Resetting the counter makes the 30-reply limit in the poll handler count
                    // from zero for this attempt.
                    activity.retryCount = 0;
                    activity.progressDialog = new ConfirmDialog(activity, activity.smsHandler);
                    activity.progressDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
