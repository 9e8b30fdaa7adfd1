/*
 * Shows a QR code for the device whose IMEI arrives in the intent. onCreate sizes the code from a
 * dimension resource and reads the current user name from the "config" preferences. It closes at
 * once if the IMEI is empty; otherwise requestQrCode shows a loading dialog and asks
 * CaneApi.getVerifyCode for the content, passing a QRCodeResponseHandler for this activity.
 * showQrCode turns a string into a black-and-white bitmap with ZXing and places it in the image
 * view.
 */
package com.renrarix.cane.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import net.CaneApi;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity {
	TextView resultText;
	private ImageView qrCodeImage;
	View tips1View, tips2View;
	/**
	 * Defaults only; onCreate replaces both with the dimension resource before any request is
	 * made.
	 */
	private int qrWidth = 230, qrHeight = 230;
	private String userName, imei;

	LoadingDialog mLoadingDialog;

	private void requestQrCode() {
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();
		CaneApi.getVerifyCode(this, userName, imei,new QRCodeResponseHandler(this));
	}

	public void showQrCode(String qrCodeStr){
		try {
			if (qrCodeStr == null || "".equals(qrCodeStr)
					|| qrCodeStr.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII content be encoded.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(qrCodeStr,
					BarcodeFormat.QR_CODE, qrWidth, qrHeight, hst);
			// Pixels are stored row by row: with a width of 230, the module at x 5, y 2 lands at
			// index 2 * 230 + 5 = 465.
			int[] pixels = new int[qrWidth * qrHeight];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and unset ones opaque white.
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
					Bitmap.Config.ARGB_8888);
			// The stride equals qrWidth, matching the row-by-row layout of pixels.
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

			qrCodeImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On an encoding failure the trace is printed and the image keeps its previous
			// content.
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isDispatched = true;

		// Back is handled on the press, not the release, and returns true so the event is
		// consumed; all other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			this.finish();
			overridePendingTransition(0, R.anim.msg_pic_dismiss_anim);
		} else {
			isDispatched = super.dispatchKeyEvent(event);
		}

		return isDispatched;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		resultText = (TextView) findViewById(R.id.result);
		qrCodeImage = (ImageView) findViewById(R.id.qrcode_bitmap);
		tips1View = findViewById(R.id.tips1);
		tips2View = findViewById(R.id.tips2);
		
		// getDimension gives pixels as a float; the cast drops the fraction.
		qrWidth = (int) getResources().getDimension(
				R.dimen.qr_code_inner_w_h);
		qrHeight = (int) getResources().getDimension(
				R.dimen.qr_code_inner_w_h);

		SharedPreferences mSettings = getSharedPreferences("config", MODE_PRIVATE);
		userName = mSettings.getString("current_user_name", "");
		imei = getIntent().getStringExtra("imei");
		// Without an IMEI the page closes and asks for no code.
		if (TextUtils.isEmpty(imei)) {
			finish();
			overridePendingTransition(0, R.anim.msg_pic_dismiss_anim);
			return;
		}

		requestQrCode();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	static final String tag = QRCodeActivity.class.getSimpleName();
}
