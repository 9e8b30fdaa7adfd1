/*
 * Opens UserAgreementActivity over the registration screen with a slide-left transition.
 * RegisterBaseActivity stays open, so going back returns to it.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class RegisterAgreementListener implements View.OnClickListener {

	final RegisterBaseActivity activity;
	
	RegisterAgreementListener(RegisterBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserAgreementActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
