/*
 * Handles taps on the cane info screen. The back control closes the activity, and returns the cane
 * info first when simChecked is set. The name row opens a rename dialog. The SIM row either opens
 * an auth dialog or dials the cane's number.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.ConfirmDialog;
import com.renrarix.cane.ui.view.EmailAuthDialog;

class CaneInfoClickListener implements View.OnClickListener {

	final CaneInfoActivity activity;
	CaneInfoClickListener(CaneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();
			
			//当手杖手机卡相关信息有改动时，修改回上一页显示信息
			if(activity.simChecked) {
				// Only when simChecked is set does the caller get RESULT_OK with the updated cane
				// info; otherwise no result is set and the caller sees the default
				// RESULT_CANCELED.
				intent.putExtra("cane_info", activity.caneInfo);
				activity.setResult(Activity.RESULT_OK, intent);
			} 
			activity.finish();
			// Must come right after finish() for the slide-out animation to take effect.
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.cane_name_layout:
			//修改名字
			String title = activity.getResources().getString(R.string.cane_rename_prompt);
			String hint = activity.getResources().getString(R.string.cane_name_hint);
			// The dialog is kept on the activity and gets the current name as its starting text
			// along with the activity's updateHandler.
			activity.inputDialog = new ConfirmDialog(activity,title,hint,activity.currentUserName,activity. updateHandler);
			activity.inputDialog.show();
			break;
		case R.id.cane_sim_num_layout:

			// A stored SIM number equal to the string "0" leads to the dialog; any other value is
			// dialed directly.
			if("0".equals(activity.caneInfo.getSimnum())) 
			{
				EmailAuthDialog dlg = new EmailAuthDialog(activity,R.string.cane_sim_change, R.string.ok, R.string.cancel,19);
				dlg.show();
			} else {
				Intent intentPhone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+activity.caneInfo.getSimnum()));
				activity.startActivity(intentPhone);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			
			break;
		default:
			break;
		}
	}

}
