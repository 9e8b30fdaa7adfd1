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
 * Same flow as BindCaneWithUserHandler, used when binding without a signed-in user.
 */
class BindCaneDefaultUserHandler extends JsonHttpResponseHandler {

    final FollowCaneActivity activity;

    private final String caneName;

    BindCaneDefaultUserHandler(FollowCaneActivity paramFollowCaneActivity,
            String paramString1) {
        this.activity = paramFollowCaneActivity;
        this.caneName = paramString1;
    }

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
        if (1 == localBondResult.getResult()) {
            AccountInfo localAccountInfo = new AccountInfo();
            // This literal must equal the one FollowCaneClickListener compares against
            // current_user_name to choose this path.
            localAccountInfo.setUserName("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54");
            localAccountInfo.setName(this.caneName);
            localAccountInfo.setImei(localBondResult.getImei());
            // The SIM number is stored empty, and the type is not copied from the reply.
            localAccountInfo.setSimnum("");
            Message localMessage = this.activity.handler.obtainMessage();
            localMessage.what = 1;
            localMessage.obj = localAccountInfo;
            this.activity.handler.sendMessage(localMessage);
        } else {
            this.activity.progressDialog.dismiss();
            CaneApi.showErrorMessage(this.activity,
                    localBondResult.getResult());
        }
    }
}
