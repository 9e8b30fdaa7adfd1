/*
 * Opens FollowCaneActivity from ReBondActivity with the extra from_main set to true and a
 * slide-left transition. ReBondActivity stays open behind it.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class ReBondFollowCaneListener implements View.OnClickListener {

	final ReBondActivity activity;
	
	ReBondFollowCaneListener(ReBondActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FollowCaneActivity.class);
		intent.putExtra("from_main", true);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
