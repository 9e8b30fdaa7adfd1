package com.renrarix.cane.ui;

import android.os.Message;

import com.google.gson.Gson;
import com.renrarix.cane.db.model.AccountInfo;
import com.renrarix.cane.http.result.BondResult;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import net.CaneApi;

/**
 * Response handler for binding a cane to a named user. Success reaches FollowCaneActivity.handler
 * as message 1 with the built AccountInfo.
 */
class BindCaneWithUserHandler extends JsonHttpResponseHandler {

    final FollowCaneActivity activity;

    private final String userName;

    private final String caneName;

    BindCaneWithUserHandler(FollowCaneActivity paramFollowCaneActivity,
            String paramString1, String paramString2) {
        this.activity = paramFollowCaneActivity;
        this.userName = paramString1;
        this.caneName = paramString2;
    }

    /**
     * Both failure overloads send -1, so the handler closes the dialog and shows the network
     * error.
     */
    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader,
            String paramString, Throwable paramThrowable) {
        Message localMessage = this.activity.handler.obtainMessage();
        localMessage.what = -1;
        this.activity.handler.sendMessage(localMessage);
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader,
            Throwable paramThrowable, JSONObject paramJSONObject) {
        Message localMessage = this.activity.handler.obtainMessage();
        localMessage.what = -1;
        this.activity.handler.sendMessage(localMessage);
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
            JSONObject paramJSONObject) {
        this.activity.progressDialog.dismiss();
        Gson localGson = new Gson();
        BondResult localBondResult = (BondResult) localGson.fromJson(
                paramJSONObject.toString(), BondResult.class);
        // Only result 1 counts as bound. IMEI, SIM number and type come from the server reply, and
        // both names come from the input.
        if (1 == localBondResult.getResult()) {
            AccountInfo localAccountInfo = new AccountInfo();
            localAccountInfo.setUserName(this.userName);
            localAccountInfo.setName(this.caneName);
            localAccountInfo.setImei(localBondResult.getImei());
            localAccountInfo.setSimnum(localBondResult.getSimnum());
            localAccountInfo.setType(localBondResult.getType());
            Message localMessage = this.activity.handler.obtainMessage();
            localMessage.what = 1;
            localMessage.obj = localAccountInfo;
            this.activity.handler.sendMessage(localMessage);
        } else {
            // Other result codes are shown directly, and no message reaches the handler.
            this.activity.progressDialog.dismiss();
            CaneApi.showErrorMessage(this.activity,
                    localBondResult.getResult());
        }
    }
}
