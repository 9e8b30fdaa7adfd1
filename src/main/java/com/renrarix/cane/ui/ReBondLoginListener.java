/*
 * Replaces ReBondActivity with LoginActivity. The current screen is finished before login starts
 * with a slide-left transition, so going back does not return here.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class ReBondLoginListener implements View.OnClickListener {

	final ReBondActivity activity;
	
	ReBondLoginListener(ReBondActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
