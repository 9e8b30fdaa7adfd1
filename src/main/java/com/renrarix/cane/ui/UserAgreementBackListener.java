/*
 * Click handler for the agreement screen where only the view with id back reacts, closing the
 * screen with a slide-right transition; clicks from other views do nothing.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

/**
 * 点击返回按钮
 *
 */
class UserAgreementBackListener implements View.OnClickListener {
	final UserAgreementActivity activity;
	UserAgreementBackListener(UserAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			break;
		}
		
	}

}
