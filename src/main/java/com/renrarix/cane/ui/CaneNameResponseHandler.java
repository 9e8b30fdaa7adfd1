/*
 * Handles the server's reply to a cane rename and reports the outcome to the activity's simHandler
 * as a message code. Both network failure paths log the error and post 273. A success reply posts
 * 272 when the result is 1 and 274 otherwise. The new name is read from the activity's
 * currentUserName, so that field must still hold the requested name when the reply arrives.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.renrarix.cane.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import net.CaneApi;
import db.CaneInfoDao;
import util.AppUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 拐杖名称修改结果
 *
 */
class CaneNameResponseHandler extends JsonHttpResponseHandler {
	/**
	 * Rename handler whose activity gives access to caneInfo, currentUserName and simHandler.
	 */
	final CaneNameHandler handler;
	CaneNameResponseHandler(CaneNameHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Log.d(CaneInfoActivity.tag, "onFailure2 : " + throwable.getMessage());
		Message message = handler.activity.simHandler.obtainMessage();
		message.what = 273;
		handler.activity.simHandler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Log.d(CaneInfoActivity.tag, "onFailure1 : " + throwable.getMessage());
		Message message = handler.activity.simHandler.obtainMessage();
		message.what = 273;
		handler.activity.simHandler.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(CaneInfoActivity.tag, "onSuccess : " + response.toString());
		int resultCode = CaneApi.optInt(response, "result");
		// On result 1, caneInfo takes the new name, is written to the database and 272 is posted.
		// Other codes show the server error and post 274, which shows the accepted name again.
		if (1 == resultCode) {
			AppUtils.showToastResId(handler.activity, R.string.mod_result_success);
			handler.activity.caneInfo.setName(handler.activity.currentUserName);
			// The stored cane record is written only after the server accepts the new name, which
			// keeps the database in step with the server.
			CaneInfoDao caneInfoDao = new CaneInfoDao(handler.activity);
			caneInfoDao.updateCaneInfo(handler.activity.caneInfo);
			Message message = handler.activity.simHandler.obtainMessage();
			message.what = 272;
			handler.activity.simHandler.sendMessage(message);
		} else {
			// name modify failed
			CaneApi.showErrorMessage(handler.activity, resultCode);
			handler.activity.simHandler.sendEmptyMessage(274);
		}
	}

}
