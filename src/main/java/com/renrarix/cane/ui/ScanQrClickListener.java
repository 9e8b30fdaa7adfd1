/*
 * Opens CaptureActivity from the follow screen with request code 1, so the scan result comes back
 * to the follow screen's onActivityResult under that code. FLAG_ACTIVITY_CLEAR_TOP clears any
 * activities above an existing CaptureActivity in the task.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class ScanQrClickListener implements View.OnClickListener {

    final FollowCaneActivity activity;

    ScanQrClickListener(FollowCaneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivityForResult(intent, 1);
        this.activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
