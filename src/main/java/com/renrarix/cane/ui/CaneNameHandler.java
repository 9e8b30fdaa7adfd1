package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

import net.CaneApi;
import util.AppUtils;

/**
 * 拐杖名称修改
 *
 */
class CaneNameHandler extends Handler {
	final CaneInfoActivity activity;
	CaneNameHandler(CaneInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String newValue = (String) msg.obj;
		// A name equal to the current one does nothing.
		if (!activity.currentUserName.equals(newValue)) {
			activity.currentUserName = newValue;
			activity.caneTitleView.setText(newValue);
			activity.caneNameView.setText(newValue);
			String format = activity.getResources().getString(R.string.empty_alarm);
			// An empty name only shows a toast, and no request is sent.
			if (TextUtils.isEmpty(newValue)) {
				// check empty
				format = String.format(format, activity.getResources().getString(R.string.cane_name_hint));
				AppUtils.showToast(activity, format);
			} else {
				if (AppUtils.checkMaxLength(activity, newValue, 30, R.string.cane_name_hint)) {
					// send name to server
					activity.loadingDialog = new LoadingDialog(activity);
					activity.loadingDialog.show();
					// caneInfo keeps the accepted name until the server takes the new one, so a
					// failure can show the old name again.
					CaneApi.setStickName(activity, newValue, activity.caneInfo.getImei(), activity.caneInfo.getUserName(), new CaneNameResponseHandler(this));
				}
			}
		}
	}

}
