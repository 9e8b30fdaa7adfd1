/*
 * Turns the user-list reply into an ArrayList of UserInfo and hands the outcome to the activity's
 * detailHandler. When the result flag is 1 and the users array parses into a list that AppUtils
 * does not report empty, a message with what 276 carries that list; otherwise a 277 message with
 * no payload is sent.
 */
package com.renrarix.cane.ui;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrarix.cane.db.model.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import net.CaneApi;
import util.AppUtils;

class UserListResponseHandler extends JsonHttpResponseHandler {
	final CaneInfoActivity activity;

	UserListResponseHandler(CaneInfoActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		Log.d(CaneInfoActivity.tag, "getUsers onSuccess : " + response.toString());
		Gson gson = new Gson();
		ArrayList<UserInfo> list = null;
		if (1== CaneApi.optInt(response, "result")) {
			// A TypeToken subclass keeps the generic element type that Gson needs to build
			// UserInfo objects.
			Type listType = new UserListTypeToken(this).getType();
			try {
				list = gson.fromJson(response.getJSONArray("users")
						.toString(), listType);
			} catch (JsonSyntaxException e) {
				// Parse errors are only printed, leaving list null for the emptiness check below
				// to decide which message is sent.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		
		if(!AppUtils.isEmptyCollection(list))
		{
			Message msg = activity.detailHandler.obtainMessage();
			msg.obj = list;
			msg.what = 276;
			activity.detailHandler.sendMessage(msg);
		}else
		{
			Message msg = activity.detailHandler.obtainMessage();
			msg.what = 277;
			activity.detailHandler.sendMessage(msg);
		}
	}
}
