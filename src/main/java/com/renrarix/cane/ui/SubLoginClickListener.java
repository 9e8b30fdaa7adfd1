/*
 * Click handler for the sub-login screen: the back button closes it with a slide-right transition,
 * and a tap on the sub_login_layout view hides the soft keyboard for that view.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;
import util.AppUtils;

class SubLoginClickListener implements View.OnClickListener {

	final SubLoginActivity activity;
	
	SubLoginClickListener(SubLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.sub_login_layout:
				AppUtils.hideKeyboard(activity, v);
				break;
			default:
				break;
		}
	}

}
