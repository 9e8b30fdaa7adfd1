/*
 * Back-button handler for the later-binding screen: it finishes the activity and plays the
 * slide-right exit animation, like the other back handlers here.
 */
package com.renrarix.cane.ui;

import android.view.View;

import com.renrarix.cane.R;

/**
 * 稍后绑定界面返回按钮监听器
 * 
 */
class LaterBondBackListener implements View.OnClickListener {

	final LaterBondActivity activity;

	LaterBondBackListener(LaterBondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
