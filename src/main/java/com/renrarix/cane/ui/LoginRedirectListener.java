/*
 * On click, finishes the bind screen and opens the login screen with a slide-left transition, so
 * pressing Back from login does not return here.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

/**
 * 点击跳转登录页面
 *
 */
class LoginRedirectListener implements View.OnClickListener {
	final BondActivity activity;
	LoginRedirectListener(BondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
