/*
 * Handles the server reply to setting the tapped cane as the user's current one. Each callback
 * dismisses the loading dialog first. Network failures show a toast. A result of 1 stores the
 * cane's imei, SIM number, type and name for the user, closes the list and goes to the main
 * screen; any other result shows the server's error message.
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

class SetImeiHandler extends JsonHttpResponseHandler {
	final CaneListActivity activity;
	/**
	 * The cane chosen before the request; its fields are saved only when the result is 1.
	 */
	private final CaneInfo caneInfo;

	SetImeiHandler(CaneListActivity activity, CaneInfo cane) {
		this.activity = activity;
		this.caneInfo = cane;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
		Log.d(CaneListActivity.tag, "errorResponse : " + res);
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject error) {
		Log.d(CaneListActivity.tag, "throwable.getMessage() : " + t.getMessage());
		activity.loadingDialog.dismiss();
		AppUtils.showToastResId(activity, R.string.network_error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(CaneListActivity.tag, "setCurrentimei response : " + response.toString());
		activity.loadingDialog.dismiss();
		int status = CaneApi.optInt(response, "result");
		// 设置当前盲杖成功
		if (1 == status) {
			// These saved values replace whatever cane was stored for this user before.
			AppUtils.saveCaneInfo(activity, caneInfo.getImei(), activity.currentUserName, caneInfo.getSimnum(), caneInfo.getType(), caneInfo.getName());
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			AppUtils.gotoMain(activity, false);
		} else {
			CaneApi.showErrorMessage(activity, status);
		}
	}
}
