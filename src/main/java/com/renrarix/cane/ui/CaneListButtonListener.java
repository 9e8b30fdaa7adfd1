/*
 * Handles the cane list screen's buttons. Back finishes the activity with a right-slide animation.
 * New either shows the email auth dialog to a visitor or opens GuideFMActivity with a bind_type
 * extra.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;

class CaneListButtonListener implements View.OnClickListener {
	final CaneListActivity activity;

	CaneListButtonListener(CaneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.new_btn:
			// Both the guest name literal and an empty user name lead to the dialog instead of the
			// bind screen.
			if ("ｔｅｍｐ＿ｇｕｅｓｔ".equals(activity.currentUserName) 
					|| TextUtils.isEmpty(activity.currentUserName)) {
				new EmailAuthDialog(activity, R.string.vistor_bind_alarm, R.string.ok, R.string.cancel, 1).show();
			} else {
				Intent newIntent = new Intent();
				newIntent.setClass(activity, GuideFMActivity.class);
				newIntent.putExtra("bind_type", 202);
				activity.startActivity(newIntent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}
}
