/*
 * Handles the feedback screen's buttons. Back closes the screen. Finish checks the trimmed text,
 * shows a loading dialog and submits the text with CaneApi.review, whose reply
 * FeedBackSubmitHandler handles. FeedBackHandler then dismisses the loading dialog on any message
 * that reply produces.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.renrarix.cane.R;
import net.CaneApi;
import com.renrarix.cane.ui.view.LoadingDialog;
import util.AppUtils;

class FeedBackClickListener implements View.OnClickListener {
	final FeedBackActivity activity;
	FeedBackClickListener(FeedBackActivity act){
		activity = act;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.finish_btn:
			String transText = activity.contentInput.getText().toString().trim();
			String emptyAlarm = activity.getResources().getString(R.string.empty_alarm);
			if(TextUtils.isEmpty(transText)){
		    	emptyAlarm = String.format(emptyAlarm, activity.getResources().getString(R.string.title_feedback));
				AppUtils.showToast(activity, emptyAlarm);
				return;
			}else if(FeedBackActivity.MAX_LENGTH < AppUtils.getDisplayLength(transText)){
				String lengthAlarm = activity.getResources().getString(R.string.length_alarm);
		    	String subTitle = activity.getResources().getString(R.string.title_feedback);
		    	lengthAlarm = String.format(lengthAlarm, subTitle);
				AppUtils.showToast(activity, lengthAlarm);
				return;
			}
			
			// Both validation branches return before this point, so rejected input never shows the
			// loading dialog.
			activity.progressDialog = new LoadingDialog(activity);
			activity.progressDialog.show();
			
			SharedPreferences pref = activity.getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			// The name falls back to an empty string when the preference is missing.
			String userName = pref.getString("current_user_name", "");
			// 若用户未登陆，则提交反馈意见时，上报用户名为空。若该用户登陆，则使用登录的用户名
			if("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(userName)){
				userName = "";
			}
			CaneApi.review(activity, userName, transText, new FeedBackSubmitHandler(this));
			break;
		}
	}
}
