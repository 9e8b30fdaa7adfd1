package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

/**
 * Opens the scanner for a result. Request code 1 must match the code FollowCaneActivity checks
 * when the result comes back.
 */
class ScanQrClickListener implements View.OnClickListener {

    final FollowCaneActivity activity;

    ScanQrClickListener(FollowCaneActivity paramFollowCaneActivity) {
        this.activity = paramFollowCaneActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, CaptureActivity.class);
        localIntent.setFlags(67108864);
        this.activity.startActivityForResult(localIntent, 1);
        this.activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
