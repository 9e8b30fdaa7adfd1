/*
 * Handles the reply to the QR code request in QRCodeActivity. Every outcome first dismisses the
 * loading dialog, and both failure overloads show a network error toast. A success reply is mapped
 * whole onto a QRCodeResult, and its result decides what is shown.
 */
package com.renrarix.cane.ui;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.renrarix.cane.R;
import com.renrarix.cane.http.result.QRCodeResult;
import net.CaneApi;
import util.AppUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class QRCodeResponseHandler extends JsonHttpResponseHandler {

	final QRCodeActivity activity;
	
	QRCodeResponseHandler(QRCodeActivity activity) {
		this.activity = activity;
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
		Log.d(QRCodeActivity.tag, "onSuccess : " + response.toString());
		// The dialog is dismissed before parsing, so it closes even if Gson throws on the reply.
		activity.mLoadingDialog.dismiss();
		Gson gson = new Gson();
		QRCodeResult qrCodeResult = gson.fromJson(response.toString(), QRCodeResult.class);
		// Result 1 reveals both tip views and shows the code twice, as an image through showQrCode
		// and as plain text. Any other result goes to CaneApi.showErrorMessage.
		if(1 == qrCodeResult.getResult()) {
			activity.tips1View.setVisibility(View.VISIBLE);
			activity.tips2View.setVisibility(View.VISIBLE);
			activity.showQrCode(qrCodeResult.getCode());
			activity.resultText.setText(qrCodeResult.getCode());
		} else {
			CaneApi.showErrorMessage(activity, qrCodeResult.getResult());
		}
	}
}
