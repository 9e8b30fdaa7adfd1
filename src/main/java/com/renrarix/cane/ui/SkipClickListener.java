package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

import util.AppUtils;

/**
 * Skips binding: like the other skip buttons, it leaves the bind screen for the main screen
 * without binding a cane.
 */
class SkipClickListener implements View.OnClickListener {

	final BaseBondActivity activity;

	SkipClickListener(BaseBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		AppUtils.sendExitBroadcast(activity);
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
