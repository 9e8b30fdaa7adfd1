// Stand-in for Gaode's search SDK's place search (com.amap.api.services.poisearch.PoiSearch), whose served jars need
// Gaode's own servers. It asks the cane server replacement for the places within the bound's radius of its centre,
// nearest first, one page at a time:
// GET http://api.service.example:8082/place/around?latitude=&longitude=&radius=&offset=&limit=
// answered by {"result":1,"total":n,"places":[{"name","address","latitude","longitude"}, ...]}.
// The request runs on its own thread; the listener hears on the main looper, rcode 0 on success, 1 on failure.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PoiSearch {
	private static final String TAG = "PoiSearch";

	private static final String AROUND_URL = "http://api.service.example:8082/place/around";

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;
	private final Handler resultHandler = new ResultHandler();

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Asks for the query's current page; pages count from 0 as PoiSearchActivity numbers them. */
	public void searchPOIAsyn() {
		int pageSize = query.pageSize;
		String url = AROUND_URL + "?latitude=" + bound.center.getLatitude()
				+ "&longitude=" + bound.center.getLongitude() + "&radius=" + bound.radius
				+ "&offset=" + query.pageNum * pageSize + "&limit=" + pageSize;
		new PageRequest(url, pageSize).start();
	}

	/** Reads one page; null when the server does not answer result 1. */
	private PoiResult fetch(String url, int pageSize) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			if (json.optInt("result") != 1) {
				return null;
			}
			JSONArray places = json.getJSONArray("places");
			ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				pois.add(new PoiItem(new LatLonPoint(place.getDouble("latitude"), place.getDouble("longitude")),
						place.getString("name"), place.getString("address")));
			}
			int total = json.getInt("total");
			return new PoiResult(query, pois, (total + pageSize - 1) / pageSize);
		} finally {
			conn.disconnect();
		}
	}

	private class PageRequest extends Thread {
		private final String url;
		private final int pageSize;

		PageRequest(String url, int pageSize) {
			this.url = url;
			this.pageSize = pageSize;
		}

		@Override
		public void run() {
			PoiResult result = null;
			try {
				result = fetch(url, pageSize);
			} catch (IOException | JSONException e) {
				Log.w(TAG, "place search failed: " + url, e);
			}
			resultHandler.obtainMessage(result != null ? 0 : 1, result).sendToTarget();
		}
	}

	/** Answers the listener on the main looper: what = rcode, obj = the PoiResult (null on failure). */
	private class ResultHandler extends Handler {

		ResultHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			listener.onPoiSearched((PoiResult) msg.obj, msg.what);
		}
	}

	/** The keyword, type and city are not used: the app searches around a point only, with none. */
	public static class Query {
		private int pageSize;
		private int pageNum;

		public Query(String query, String ctgr, String city) {
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/** A circle: its centre and radius in metres. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rcode);

		void onPoiItemSearched(PoiItem item, int code);
	}
}
