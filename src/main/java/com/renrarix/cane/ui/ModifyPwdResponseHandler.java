/*
 * Handles the reply to the account password change. Each failure callback dismisses the loading
 * dialog and shows a network error. Success dismisses it, then calls onModifySuccess with the old
 * password when result is 1, or shows the server error for any other code.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ModifyPwdResponseHandler extends JsonHttpResponseHandler {

	final ModifyPwdClickListener parent;
	ModifyPwdResponseHandler(ModifyPwdClickListener parent) {
		this.parent = parent;
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable e) {
		Log.d(ModifyPwdActivity.TAG, "errorResponse : " + errorResponse);
		parent.activity.loadingDialog.dismiss();
		AppUtils.showToastResId(parent.activity, R.string.network_error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		// The throwable is dereferenced for its message, so this callback relies on e being
		// non-null.
		Log.d(ModifyPwdActivity.TAG, "throwable.getMessage() : " + e.getMessage());
		parent.activity.loadingDialog.dismiss();
		AppUtils.showToastResId(parent.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		parent.activity.loadingDialog.dismiss();
		Log.d(ModifyPwdActivity.TAG, "response : " + response.toString());
		int result = CaneApi.optInt(response, "result");
		if (1 == result) {
			// The old password comes from the activity field that ModifyPwdClickListener set at
			// tap time.
			parent.activity.onModifySuccess(parent.activity.oldPassword);
		} else {
			CaneApi.showErrorMessage(parent.activity, result);
		}
	}
}
