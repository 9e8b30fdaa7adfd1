/*
 * Thin wrappers over the async HTTP client. Each call builds a new client with 20-second timeouts
 * and sends the request, and the outcome goes later to the given handler rather than being
 * returned.
 */
package net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.entity.StringEntity;

public class HttpUtils {
	public static AsyncHttpClient createClient(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		client.setResponseTimeout(20000);
		return client;
	}
	
	public static void postJson(Context context,String url,StringEntity entity,final ResponseHandlerInterface responseHandler){
		AsyncHttpClient client = createClient();
		// Sends the entity body with a JSON UTF-8 content type.
		client.post(context, url, entity, "application/json;charset=UTF-8" , responseHandler);
	}
	
	public static void get(String url,final ResponseHandlerInterface responseHandler){
		AsyncHttpClient client = createClient();
		client.get(url, responseHandler);
	}
}
