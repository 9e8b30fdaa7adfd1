/*
 * Implements GuardianSelectListener for CaneInfoActivity, keeping a reference to that activity.
 */
package com.renrarix.cane.ui;

import adapter.GuardianSelectListener;
import com.renrarix.cane.db.model.UserInfo;

class UserInfoCallback implements GuardianSelectListener {
	final CaneInfoActivity activity;

	UserInfoCallback(CaneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuardianSelected(UserInfo userInfo) {
	}
}
