/*
 * On click, closes the bind screen and plays the slide-right transition for that close.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

/**
 * 点击返回按钮
 *
 */
class BondBackListener implements View.OnClickListener {
	final BondActivity activity;
	BondBackListener(BondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
