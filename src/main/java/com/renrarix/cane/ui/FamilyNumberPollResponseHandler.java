/*
 * Handles each reply to the 2-second poll that checks whether the family number was added, and
 * reports to the activity's deliveryHandler. Result 1 marks the activity as sending, posts code 0
 * and saves the number locally; 506 posts an error at once; any other result counts toward a limit
 * of 30.
 */
package com.renrarix.cane.ui;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import net.CaneApi;

import org.apache.http.Header;
import org.json.JSONObject;

class FamilyNumberPollResponseHandler extends JsonHttpResponseHandler {

    final FamilyNumberAddPollTask task;

    FamilyNumberPollResponseHandler(FamilyNumberAddPollTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        // Both failure overloads post code -1 at once, without adding to retryCount.
        Message msg = task.activity.deliveryHandler.obtainMessage();
        msg.what = -1;
        task.activity.deliveryHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        Message msg = task.activity.deliveryHandler.obtainMessage();
        msg.what = -1;
        task.activity.deliveryHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers, JSONObject response) {
        int result = CaneApi.optInt(response, "result");
        if (1 == result) {
            task.activity.sending = true;
            // Code 0 is posted first; SaveFamilyNumberTask posts code 1 when its insert finishes.
            task.activity.deliveryHandler.sendEmptyMessage(0);
            // 将该关怀号码写入本地数据库
            SaveFamilyNumberTask dbTask = new SaveFamilyNumberTask(task.activity);
            // An empty String array is passed because doInBackground casts its arguments to
            // String[].
            dbTask.execute(new String[0]);
        } else {
            if (506 == result) {
                Message msg = task.activity.deliveryHandler.obtainMessage();
                msg.what = -2;
                msg.obj = result;
                task.activity.deliveryHandler.sendMessage(msg);
            } else {
                task.activity.retryCount += 1;
                // Example: with retryCount reset to 0 by the finish button, the 30th reply that is
                // neither 1 nor 506 sends -2 with that result; at 2-second spacing its poll starts
                // about 58 seconds after the first.
                if (30 <= task.activity.retryCount) {
                    Message msg = task.activity.deliveryHandler.obtainMessage();
                    msg.obj = result;
                    msg.what = -2;
                    task.activity.deliveryHandler.sendMessage(msg);
                }
            }
        }
    }
}
