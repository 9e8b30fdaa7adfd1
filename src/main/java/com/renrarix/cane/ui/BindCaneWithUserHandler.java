/*
 * Turns the server's reply to binding a cane to a signed-in user into a message for the follow
 * screen's handler. Both failure overloads post what = -1. A parsed result of 1 posts what = 1
 * with an AccountInfo. Any other code shows the matching error through CaneApi and posts nothing.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import com.google.gson.Gson;
import com.renrarix.cane.db.model.AccountInfo;
import com.renrarix.cane.http.result.BondResult;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import net.CaneApi;

class BindCaneWithUserHandler extends JsonHttpResponseHandler {

    final FollowCaneActivity activity;

    private final String userName;

    private final String caneName;

    BindCaneWithUserHandler(FollowCaneActivity activity,
            String userName, String caneName) {
        this.activity = activity;
        this.userName = userName;
        this.caneName = caneName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = -1;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject response) {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = -1;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        this.activity.progressDialog.dismiss();
        Gson gson = new Gson();
        BondResult result = gson.fromJson(
                response.toString(), BondResult.class);
        // On success the account takes the user name and cane name given at construction, while
        // the IMEI, SIM number and type come from the server's reply.
        if (1 == result.getResult()) {
            AccountInfo account = new AccountInfo();
            account.setUserName(this.userName);
            account.setName(this.caneName);
            account.setImei(result.getImei());
            account.setSimnum(result.getSimnum());
            account.setType(result.getType());
            // FollowCaneHandler saves this account and its cane, then moves on according to the
            // screen's bindType.
            Message msg = this.activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = account;
            this.activity.handler.sendMessage(msg);
        } else {
            this.activity.progressDialog.dismiss();
            CaneApi.showErrorMessage(this.activity,
                    result.getResult());
        }
    }
}
