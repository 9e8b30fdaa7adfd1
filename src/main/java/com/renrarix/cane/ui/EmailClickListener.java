/*
 * Handles the email screen's buttons. Back returns the submitted email to the caller. Finish
 * validates the typed address and sends it with CaneApi.fillInEmail; EmailUpdateHandler handles
 * the reply and sets submitted on success.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;

class EmailClickListener implements View.OnClickListener {

	final EmailActivity activity;

    EmailClickListener(EmailActivity act){
    	activity = act;
    }

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			Intent intent = new Intent();
			// submitted is set only by EmailUpdateHandler after a result of 1; until then the
			// caller receives an empty string.
			if(activity.submitted){
				intent.putExtra("email", activity.savedEmail);
			}else{
				intent.putExtra("email", "");
			}
			// The caller gets RESULT_OK even when nothing was submitted.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		case R.id.finish_btn:
			// savedEmail is overwritten before validation, even when the input is then rejected.
			activity.savedEmail = activity.emailInput.getText().toString();
			String emptyAlarm = activity.getResources().getString(R.string.empty_alarm);
			if(TextUtils.isEmpty(activity.savedEmail)){
		    	// The empty_alarm text is a format string whose placeholder is filled with the
		    	// email_address label.
		    	emptyAlarm = String.format(emptyAlarm, activity.getResources().getString(R.string.email_address));
				AppUtils.showToast(activity, emptyAlarm);
				return;
			}else if(!AppUtils.isEmail(activity.savedEmail)){
				AppUtils.showToastResId(activity, R.string.pls_valid_email);
				return;
			}
			
			CaneApi.fillInEmail(activity, activity.currentUserName, activity.savedEmail, new EmailUpdateHandler(this));

			break;
		}
	}
	
	
}
