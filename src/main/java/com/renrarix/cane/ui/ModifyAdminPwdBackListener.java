/*
 * Closes ModifyAdminPwdActivity when tapped, with the push-right animations rather than the
 * push-left pair that ModifyAdminPwdHandler uses.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class ModifyAdminPwdBackListener implements View.OnClickListener {
	final ModifyAdminPwdActivity activity;
	
	ModifyAdminPwdBackListener(ModifyAdminPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
