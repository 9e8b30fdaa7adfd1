/*
 * Handles the list screen's buttons: back closes the activity with a right-slide transition, and
 * new opens NewFamilyNumberActivity with a left-slide transition.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class FamilyNumberListClickListener implements View.OnClickListener {
	final FamilyNumberListActivity activity;
	FamilyNumberListClickListener(FamilyNumberListActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back: {
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} break;
		case R.id.new_btn: {
			Intent intent = new Intent();
			intent.setClass(activity, NewFamilyNumberActivity.class);
			// Request code 1 identifies this launch when its result returns to the activity.
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} break;
		}
	}
}
