/*
 * On click, opens FollowCaneActivity with a slide-left transition and passes the activity's
 * bindType under "bind_type". The bind screen is not finished, so it stays open underneath.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

/**
 * 点击跳转跟随拐杖页面
 *
 */
class BondFollowCaneListener implements View.OnClickListener {
	final BondActivity activity;
	BondFollowCaneListener(BondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FollowCaneActivity.class);
		intent.putExtra("bind_type", activity.bindType);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
