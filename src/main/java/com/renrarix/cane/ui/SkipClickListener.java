/*
 * Closes the bind activity, opens the main screen through AppUtils.gotoMain with false, and slides
 * left.
 */
package com.renrarix.cane.ui;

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
		// finish only schedules the close, so the activity can still start the next screen and set
		// the transition.
		AppUtils.gotoMain(activity, false);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
