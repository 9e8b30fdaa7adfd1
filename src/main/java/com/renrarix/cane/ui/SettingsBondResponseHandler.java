/*
 * Handles the server's reply to unbinding one cane in SettingsActivity. On result 1 the cane is
 * removed from the local database and then reported to the activity's messageHandler. Any other
 * result shows the mapped error, and network failures dismiss the dialog and show a toast.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import com.google.gson.Gson;
import com.renrarix.cane.R;
import db.CaneInfoDao;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.http.result.BondResult;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SettingsBondResponseHandler extends JsonHttpResponseHandler {

	final SettingsActivity activity;
	/**
	 * This is the cane the request is about. It is deleted locally and also sent as the message
	 * payload.
	 */
	private final CaneInfo caneInfo;

	SettingsBondResponseHandler(SettingsActivity activity, CaneInfo caneInfo) {
		this.activity = activity;
		this.caneInfo = caneInfo;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable throwable) {
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		activity.loadingDialog.dismiss();
		Gson gson = new Gson();
		BondResult bindResult = gson.fromJson(response.toString(), BondResult.class);
		if(1 == bindResult.getResult()) {
			/**
			 * 本地解绑
			 */
			new CaneInfoDao(activity).deleteCaneInfo(caneInfo);
			final Message msg = activity.messageHandler.obtainMessage();
			// 279 is the code that SettingsDeleteHandler handles, and the local row is already
			// deleted by the time that message runs.
			msg.what = 279;
			msg.obj = caneInfo;
			activity.messageHandler.sendMessage(msg);
		} else {
			CaneApi.showErrorMessage(activity, bindResult.getResult());
		}
	}
}
