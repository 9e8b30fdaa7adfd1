/*
 * Handles each polling reply during binding and reports the outcome to the activity's handler.
 * Either kind of network failure posts -1. When the result is 1, it saves the bind state and cane
 * info, then builds an AccountInfo from the task's user name, SIM number and name plus the
 * returned identifier and type. That record is saved to both the account and cane tables, and 1 is
 * posted. Any other result increases the activity's bindState, and from the thirtieth such reply
 * onward it posts 0 carrying that result.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.renrarix.cane.db.model.AccountInfo;
import com.renrarix.cane.http.result.BondResult;
import com.loopj.android.http.JsonHttpResponseHandler;

import db.AccountInfoDao;
import db.CaneInfoDao;
import util.AppUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 绑定轮询
 *
 */
class ImeiPollResponseHandler extends JsonHttpResponseHandler {
	final BondPollTask task;
	
	ImeiPollResponseHandler(BondPollTask task) {
		this.task = task;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Message message = task.activity.handler.obtainMessage();
		message.what = -1;
		task.activity.handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Message message = task.activity.handler.obtainMessage();
		message.what = -1;
		task.activity.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(BaseBondActivity.tag, "getImei response " + response);
		// The whole JSON reply goes through Gson into BondResult, so the result, identifier and
		// type come from that class's field mapping.
		BondResult result = new Gson().fromJson(response.toString(), BondResult.class);
		if (1 == result.getResult()) {
			// bind success
			AppUtils.saveBindState(task.activity, result.getImei(), true);
			// save cane info
			AppUtils.saveCaneInfo(task.activity, result.getImei(), task.userName, task.simNumber, result.getType(), task.name);
			// save account info
			AccountInfoDao accountInfoDao = new AccountInfoDao(task.activity);
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setUserName(task.userName);
			accountInfo.setImei(result.getImei());
			accountInfo.setSimnum(task.simNumber);
			accountInfo.setName(task.name);
			accountInfo.setType(result.getType());
			accountInfoDao.saveAccount(accountInfo);
			// save database
			CaneInfoDao caneInfoDao = new CaneInfoDao(task.activity);
			caneInfoDao.saveCaneInfo(accountInfo);
			Message message = task.activity.handler.obtainMessage();
			message.what = 1;
			task.activity.handler.sendMessage(message);
		} else {
			// waiting
			task.activity.bindState++;
			// give up after 30 attempts
            if (30 <= task.activity.bindState) {
            	Message message = task.activity.handler.obtainMessage();
            	message.what = 0;
            	message.obj = result.getResult();
            	task.activity.handler.sendMessage(message);
            }
		}
	}

}
