/*
 * Turns the server's reply to a cane bind, made when no real user is signed in, into a message for
 * the follow screen's handler. Both failure overloads post what = -1. A success body whose result
 * is 1 posts what = 1 with a new AccountInfo. Any other result code goes to
 * CaneApi.showErrorMessage and no message is posted.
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

class BindCaneDefaultUserHandler extends JsonHttpResponseHandler {

    final FollowCaneActivity activity;

    /**
     * The name typed for the cane, which becomes the account's display name on success.
     */
    private final String caneName;

    BindCaneDefaultUserHandler(FollowCaneActivity activity,
            String caneName) {
        this.activity = activity;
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
        if (1 == result.getResult()) {
            AccountInfo account = new AccountInfo();
            // This is the same fixed user name that FollowCaneClickListener compares against when
            // it picks this no-user binding path. Here the SIM number is left empty and no type is
            // set, unlike the signed-in handler.
            account.setUserName("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54");
            account.setName(this.caneName);
            account.setImei(result.getImei());
            account.setSimnum("");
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
