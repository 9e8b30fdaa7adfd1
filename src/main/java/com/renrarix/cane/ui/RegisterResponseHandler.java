/*
 * Handles the reply to a registration request sent from RegisterBaseActivity. The loading dialog
 * is dismissed on every outcome, and either failure overload shows a network error toast.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import com.renrarix.cane.R;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Keeps the account and cane list given at request time. onRegisterSuccess receives them only
 * when the result is 1, and any other result shows the mapped error.
 */
class RegisterResponseHandler extends JsonHttpResponseHandler {

	final RegisterBaseActivity activity;
	/**
	 * The account and cane list are captured when the handler is created. The reply is therefore
	 * matched to the values the request was made with, even if the screen's fields change while
	 * the request is running.
	 */
	private final String account;
	private final ArrayList caneList;
	
	RegisterResponseHandler(RegisterBaseActivity activity, String account, ArrayList caneList) {
		this.activity = activity;
		this.account = account;
		this.caneList = caneList;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		activity.mLoadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		activity.mLoadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(RegisterBaseActivity.TAG, "response : " + response.toString());
		// Dismissing the dialog before the result check closes it for both the success code and
		// error codes.
		activity.mLoadingDialog.dismiss();
		int result = CaneApi.optInt(response, "result");
		if(1 == result) {
			activity.onRegisterSuccess(account, caneList);
		} else {
			CaneApi.showErrorMessage(activity, result);
		}
	}
}
