/*
 * Closes PoiSearchActivity when its view is clicked, playing the slide-right transition used for
 * going back.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

class PoiSearchBackListener implements View.OnClickListener {
	
	final PoiSearchActivity activity;

	PoiSearchBackListener(PoiSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
