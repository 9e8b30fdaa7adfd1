/*
 * Dispatches clicks on RegisterActivity by view id and ignores any id not listed.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;
import util.AppUtils;

class RegisterClickListener implements View.OnClickListener {

	final RegisterActivity activity;
	
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			activity.finish();
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
		case R.id.reg_layout:
			AppUtils.hideKeyboard(activity, v);
			break;
			
		// Skip stores true through saveNoMore, then replaces this screen with MainActivity.
		case R.id.skip_btn:
			activity.finish();
			AppUtils.saveNoMore(activity, true);
			Intent mainIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		
		case R.id.registor_btn:
			// Only the account is trimmed. Both passwords are kept exactly as typed, so leading
			// and trailing spaces count.
			activity.account = activity.accountEdt.getText().toString().trim();
			activity.password = activity.passwordEdt.getText().toString();
			activity.confirmPassword = activity.rePwdEdt.getText().toString();
			// The confirmation is passed as the second argument and the password as the third.
			// Null goes in the fourth slot and the agreement checkbox state comes last.
			activity.validateAndRegister(activity.account, activity.confirmPassword, activity.password, null, activity.agreeBox.isChecked());
			break;
		}
	}
}
