/*
 * Closes the track screen with a slide-right transition when the view with id back is clicked;
 * clicks on any other view are ignored.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class ShowTrackBackClickListener implements View.OnClickListener {

	final ShowTrackActivity activity;
	
	ShowTrackBackClickListener(ShowTrackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back:
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
		}
	}

}
