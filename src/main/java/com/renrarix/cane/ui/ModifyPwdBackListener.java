/*
 * Closes ModifyPwdActivity when tapped, with push-right animations; unlike ModifyPwdHandler, it
 * does not log the user out.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class ModifyPwdBackListener implements View.OnClickListener {
	final ModifyPwdActivity activity;
	
	ModifyPwdBackListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
