/*
 * Handles the SOS number screen's buttons: back closes the screen with a slide-right transition,
 * and new opens NewSosNumberActivity for a result with a slide-left transition.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class SosNumberListClickListener implements View.OnClickListener {

	final SosNumberListActivity activity;
	
	SosNumberListClickListener(SosNumberListActivity activity) {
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
			Intent intent = new Intent();
			intent.setClass(activity, NewSosNumberActivity.class);
			// Request code 1 identifies this launch when its result returns to the list activity.
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
