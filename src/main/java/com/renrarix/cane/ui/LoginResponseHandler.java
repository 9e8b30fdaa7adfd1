/*
 * Handles the login reply. Each failure dismisses the loading dialog and shows a network-error
 * toast. A success is parsed with Gson into a LoginResult and branched on its result code. Code 1
 * with a real device number saves the cane and account details and opens the main screen. Code 404
 * stores only the user name and opens the binding guide. Any other code goes to
 * CaneApi.showErrorMessage.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.renrarix.cane.R;
import db.AccountInfoDao;
import com.renrarix.cane.db.model.AccountInfo;
import com.renrarix.cane.http.result.LoginResult;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登陆结果响应监听器
 * 
 */
class LoginResponseHandler extends JsonHttpResponseHandler {

	final LoginClickListener listener;

	LoginResponseHandler(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		listener.activity.loadingDialog.dismiss();
		AppUtils.showToastResId(listener.activity, R.string.network_error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		listener.activity.loadingDialog.dismiss();
		AppUtils.showToastResId(listener.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		Log.d(LoginActivity.TAG, "onSuccess : " + response.toString());
		listener.activity.loadingDialog.dismiss();

		Gson gson = new Gson();
		LoginResult result = gson.fromJson(response.toString(),
				LoginResult.class);
		Log.d(LoginActivity.TAG, "name : " + result.getName());
		if (1 == result.getResult()) {
			String deviceNum = result.getImei();
			// For an IMEI of "0", only the user_no_cane toast is shown; nothing is saved and the
			// login screen stays open.
			if ("0".equals(deviceNum)) {
				AppUtils.showToastResId(listener.activity, R.string.user_no_cane);
			} else {
				// pendingUserName comes from the click listener, not from the reply, so the saved
				// user name is the one that was typed.
				AppUtils.saveCaneInfo(listener.activity, result.getImei(),
						listener.activity.pendingUserName, result.getSimnum(),
						result.getType(), result.getName());
				// Besides the preferences written above, the account is also stored in the
				// database through AccountInfoDao.
				AccountInfoDao dao = new AccountInfoDao(listener.activity);
				AccountInfo info = new AccountInfo();
				info.setUserName(listener.activity.pendingUserName);
				info.setImei(result.getImei());
				info.setSimnum(result.getSimnum());
				dao.saveAccount(info);
				AppUtils.sendExitBroadcast(listener.activity);
				Intent intent = new Intent();
				intent.setClass(listener.activity, MainActivity.class);
				listener.activity.startActivity(intent);
				listener.activity.finish();
				listener.activity.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		} else if (404 == result.getResult()) {
			// 账号未绑定拐杖，跳转到绑定引导页
			AppUtils.saveCaneInfo(listener.activity, "", listener.activity.pendingUserName, "", "", "");
			AppUtils.showToastResId(listener.activity, R.string.no_cane_dialog_msg);
			Intent intent = new Intent();
			intent.setClass(listener.activity, GuideActivity.class);
			// bind_type 201 is set on entry from login; MainCaneHandler opens the other guide
			// screen with 202 when the cane list is empty.
			intent.putExtra("bind_type", 201);
			listener.activity.startActivity(intent);
			listener.activity.finish();
			listener.activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			CaneApi.showErrorMessage(listener.activity, result.getResult());
		}
	}
}
