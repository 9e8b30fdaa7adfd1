/*
 * Builds a fresh synchronous loopj client for every post, with 20-second timeouts, so no client
 * settings or state carry over between requests.
 */
package net;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.entity.StringEntity;

public class HttpHelper {

	/**
	 * setTimeout and setResponseTimeout each get 20 * 1000 = 20000 ms.
	 */
	public static SyncHttpClient createClient() {
		SyncHttpClient client = new SyncHttpClient();
		client.setTimeout(20 * 1000);
		client.setResponseTimeout(20 * 1000);
		return client;
	}

	// Posts the JSON body synchronously on the calling thread.
	public static void postJsonSync(Context context, String url, StringEntity entity, ResponseHandlerInterface responseHandler) {
		createClient().post(context, url, entity, "application/json;charset=UTF-8", responseHandler);
	}

}
