/*
 * Turns the server reply to the add-family-number request into the next step or into a message on
 * the activity's deliveryHandler. A result of 1 sends an SMS to the cane and starts polling, 505
 * posts code 0 and opens an email dialog, and any other result or a failed request is passed on as
 * an error code.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import net.CaneApi;
import util.AppUtils;

import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONObject;

class AdminVerifyResponseHandler extends JsonHttpResponseHandler {

    final AdminPasswordHandler handler;

    AdminVerifyResponseHandler(AdminPasswordHandler handler) {
        this.handler = handler;
    }

    /**
     * Both failure overloads post code -1 with no payload.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        Message msg = handler.activity.deliveryHandler.obtainMessage();
        msg.what = -1;
        handler.activity.deliveryHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        Message msg = handler.activity.deliveryHandler.obtainMessage();
        msg.what = -1;
        handler.activity.deliveryHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers, JSONObject response) {
        Log.d(NewFamilyNumberActivity.TAG, "onSuccess " + response.toString());
        int result = CaneApi.optInt(response, "result");
        if (1 == result) {
            //这里发送一条短信给拐杖
            String signal = "adf" + handler.activity.number;
            AppUtils.sendSms(handler.activity, handler.activity.caneNumber, signal);
            //开始轮询，每隔2秒查询一次
            handler.activity.timer = new Timer();
            handler.activity.countdownTask = new FamilyNumberAddPollTask(handler.activity);
            // The first poll runs after 0 ms and then every 2000 ms; the timer and task are kept
            // on the activity so cancelTimers can stop them.
            handler.activity.timer.schedule(handler.activity.countdownTask, 0, 2000);
        } else {
            if (505 == result) {
                // Code 0 goes out before the dialog opens; FamilyNumberResultHandler handles that
                // code only by cancelling timers and dismissing the wait dialog.
                handler.activity.deliveryHandler.sendEmptyMessage(0);
                EmailAuthDialog dialog = new EmailAuthDialog(handler.activity,
                        R.string.cane_sim_change, R.string.ok, R.string.cancel,
                        5);
                dialog.show();
            } else {
                Message msg = handler.activity.deliveryHandler.obtainMessage();
                // The int result is boxed to an Integer, so the receiver can cast msg.obj back to
                // the error code.
                msg.obj = result;
                msg.what = -2;
                handler.activity.deliveryHandler.sendMessage(msg);
            }
        }
    }
}
