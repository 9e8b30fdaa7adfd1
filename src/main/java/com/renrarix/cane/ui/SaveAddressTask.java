package com.renrarix.cane.ui;

import android.content.Context;
import android.os.AsyncTask;

import db.AddressInfoDao;
import com.renrarix.cane.db.model.AddressInfo;

import java.util.Locale;

/**
 * 后台保存位置信息点
 * 
 */
public class SaveAddressTask extends AsyncTask<String, Void, Integer> {
	/** 上下文 */
	private Context context;

	/** 用户名 */
	private String userName;

	/** 设备串号 */
	private String imei;

	/** 纬度 */
	private double latitude;

	/** 经度 */
	private double longitude;

	/** 位置保存时间 */
	private long timestamp;

	/** 逆地址解析的地址 */
	private String address;

	/**
	 * 带参数的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param userName
	 *            用户名
	 * @param imei
	 *            设备串号
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param timestamp
	 *            位置保存时间
	 * @param address
	 *            逆地址解析的地址
	 */
	public SaveAddressTask(Context context, String userName, String imei,
			double latitude, double longitude, long timestamp, String address) {
		this.context = context;
		this.userName = userName;
		this.imei = imei;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
		this.address = address;
	}

	/**
	 * Runs on a background thread and always returns 0.
	 */
	@Override
	protected Integer doInBackground(String... params) {
		return saveAddressInBackground(params);
	}

	/**
	 * 在后台保存位置信息点
	 * 
	 * @param params
	 *            参数
	 * @return 保存结果
	 */
	protected Integer saveAddressInBackground(String... params) {
		// The language is read from the default locale at save time, not when the task is created.
		AddressInfoDao dao = new AddressInfoDao(context);
		AddressInfo address = new AddressInfo();
		address.setUserName(userName);
		address.setImei(imei);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setTimestamp(timestamp);
		// this.address is needed because the local AddressInfo variable shadows the address field.
		address.setAddress(this.address);
		address.setLanguage(Locale.getDefault().getLanguage());
		dao.insertAddress(address);

		return 0;
	}

	/**
	 * 后台保存位置信息点完成后的回调方法
	 */
	protected void onResult(Integer count) {
		// onResult is a hook that can be overridden. The base version forwards to
		// AsyncTask.onPostExecute on the main thread.
		super.onPostExecute(count);
	}

	@Override
	protected void onPostExecute(Integer count) {
		onResult(count);
	}
}
