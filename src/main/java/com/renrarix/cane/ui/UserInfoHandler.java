/*
 * Sets the guardian list on the cane info screen's adapter from a message. Code 276 passes the
 * attached list, which must be an ArrayList of UserInfo; 277 passes a new empty list; other codes
 * are ignored.
 */
package com.renrarix.cane.ui;

import android.os.Handler;
import android.os.Message;

import com.renrarix.cane.db.model.UserInfo;

import java.util.ArrayList;

/**
 * 消息处理
 *
 */
class UserInfoHandler extends Handler {
	final CaneInfoActivity activity;
	UserInfoHandler(CaneInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 276:
			// data not empty
			@SuppressWarnings("unchecked")
			ArrayList<UserInfo> data = (ArrayList<UserInfo>) msg.obj;
			activity.adapter.setGuardianList(data);
			break;

		case 277:
			// data is empty
			activity.adapter.setGuardianList(new ArrayList<UserInfo>());
			break;

		default:
			break;
		}
		
	}

}
