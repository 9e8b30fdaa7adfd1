/*
 * Closes TimesSquareActivity with a slide-right transition on a click from any view it is attached
 * to, since no view id is checked.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class TimesSquareBackClickListener implements View.OnClickListener {

	final TimesSquareActivity activity;
	
	TimesSquareBackClickListener(TimesSquareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

}
