/*
 * Closes ShowFenceActivity when the view with id back is clicked; clicks on any other view do
 * nothing.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class ShowFenceClickListener implements View.OnClickListener {
 
	final ShowFenceActivity activity;
	
	ShowFenceClickListener(ShowFenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
