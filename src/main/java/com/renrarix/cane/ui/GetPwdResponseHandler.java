/*
 * Turns the password-recovery reply into messages for the recovery screen's handler, so the
 * activity reacts on that handler's thread. Both failure callbacks send what = -1. A success whose
 * result field is 1 sends what = 1, and any other result sends what = 2 with the code in obj.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import net.CaneApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 找回密码网络响应监听器
 * 
 */
class GetPwdResponseHandler extends JsonHttpResponseHandler {

	/** 找回密码界面按钮点击事件监听器的引用 */
	final GetPwdClickListener clickListener;

	/**
	 * 带参数的构造函数
	 * 
	 * @param listener
	 *            找回密码界面按钮点击事件监听器
	 */
	GetPwdResponseHandler(GetPwdClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Message msg = clickListener.activity.handler.obtainMessage();
		msg.what = -1;
		clickListener.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		Message msg = clickListener.activity.handler.obtainMessage();
		msg.what = -1;
		clickListener.activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		int result = CaneApi.optInt(response, "result");
		// 成功
		if (1 == result) {
			Message msg = clickListener.activity.handler.obtainMessage();
			msg.what = 1;
			clickListener.activity.handler.sendMessage(msg);
		} else {
			Message msg = clickListener.activity.handler.obtainMessage();
			msg.what = 2;
			// The code is boxed to an Integer, so a reply with result 3 arrives as what = 2 and
			// obj = 3.
			msg.obj = result;
			clickListener.activity.handler.sendMessage(msg);
		}
	}

}
