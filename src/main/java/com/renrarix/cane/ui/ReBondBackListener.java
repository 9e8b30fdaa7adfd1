/*
 * Closes ReBondActivity when its view is clicked, playing the slide-right transition used for
 * going back.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class ReBondBackListener implements View.OnClickListener {
	
	final ReBondActivity activity;
	
	ReBondBackListener(ReBondActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
