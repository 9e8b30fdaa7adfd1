/*
 * Handles the reply to making a chosen cane the current one. Failures log, dismiss the loading
 * dialog and show a toast. A non-1 result shows the mapped error and the screen stays open.
 */
package com.renrarix.cane.ui;

import android.util.Log;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SettingsSetImeiResponseHandler extends JsonHttpResponseHandler {
 
	final SettingsActivity activity;
	/**
	 * The cane to switch to, fixed when the request is made. On success its IMEI, SIM number, type
	 * and name are what get saved.
	 */
	private final CaneInfo caneInfo;

	SettingsSetImeiResponseHandler(SettingsActivity activity, CaneInfo caneInfo) {
		this.activity = activity;
		this.caneInfo = caneInfo;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		Log.d(SettingsActivity.TAG, "errorResponse : " + errorResponse);
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		Log.d(SettingsActivity.TAG, "throwable.getMessage() : " + throwable.getMessage());
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(SettingsActivity.TAG, "setCurrentimei response : " + response.toString());
		activity.loadingDialog.dismiss();
		int result = CaneApi.optInt(response, "result");
		if(1 == result) {
			/**
			 * 切换盲杖，更新当前盲杖与用户名的映射
			 */
			AppUtils.saveCaneInfo(activity, caneInfo.getImei(), activity.currentUserName, caneInfo.getSimnum(), caneInfo.getType(), caneInfo.getName());
			// Settings is finished before gotoMain runs, so it is not left on the back stack below
			// the next screen.
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			AppUtils.gotoMain(activity, false);
		} else {
			CaneApi.showErrorMessage(activity, result);
		}
	}
}
