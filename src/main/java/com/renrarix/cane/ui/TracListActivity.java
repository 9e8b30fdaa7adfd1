/*
 * Lists the current cane's track history, loading it through AddressLoadTask on create and on each
 * pull-to-refresh. The default window is the seven days that end at the coming midnight. A result
 * for request code 275 replaces startTime and endTime, puts the start date in the title and
 * rebuilds the list with TrackBuildTask. userName and imei come from the private config
 * preferences.
 */
package com.renrarix.cane.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.renrarix.cane.R;
import adapter.TrackHistoryAdapter;
import com.renrarix.cane.db.model.UserLocation;
import util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TracListActivity extends BaseActivity implements OnRefreshListener{

	SwipeRefreshLayout refreshLayout;
	String userName;
	String imei;
	/**
	 * Window bounds in epoch milliseconds. onCreate sets them to the last seven days, and
	 * onActivityResult sets them to the picked range.
	 */
	long endTime;
	long startTime;
	SimpleDateFormat dateFormat;
	/**
	 * Set to true once a picked range has been applied.
	 */
	boolean dateFilterApplied;
	TrackHistoryAdapter adapter;
	private ListView listView;
	private TextView titleView;
	Handler handler = new TrackListHandler(this);
	ArrayList<String> headerDays = new ArrayList<String>();
	
	static final String TAG = TracListActivity.class.getSimpleName();
	
	public double calculateTrackLength(List<UserLocation> list) {
		double trackLength = 0D;
		// Fewer than two points have no segment, so the length is 0; null or empty lists also
		// return 0.
		if (AppUtils.isEmptyCollection(list) || 1 == list.size()) {
			return trackLength;
		}
		
		// Sums each consecutive pair. For example, three points A, B and C give dist(A,B) +
		// dist(B,C), two segments for n = 3.
		for (int i = 0, n = list.size(); i < n - 1; i++) {
			trackLength += AMapUtils.calculateLineDistance(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()),
					new LatLng(list.get(i + 1).getLatitude(), list.get(i + 1).getLongitude()));
		}
		return trackLength;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 275:
			if (RESULT_OK == resultCode) {
				// 0 is used when an extra is missing.
				startTime = data.getLongExtra("startTime", 0L);
				endTime = data.getLongExtra("endTime", 0L);
				// The title shows only the start date, in year.month.day form.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
				titleView.setText(dateFormat.format(startTime));
				dateFilterApplied = true;
				
				// Rebuilds from the picked range directly instead of going through onRefresh.
				new TrackBuildTask(this, startTime, endTime).execute(new String[0]);
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_list);
		dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		titleView = (TextView) findViewById(R.id.track_title_view);
		listView = (ListView) findViewById(R.id.id_listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light,
				R.color.holo_red_light);
		adapter = new TrackHistoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new EmptyItemClickListener(this));
		TracListClickListener listener = new TracListClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(listener);
		((ImageButton) findViewById(R.id.calender_img)).setOnClickListener(listener);
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		userName = preferences.getString("current_user_name", "");
		imei = preferences.getString("current_imei", "");
		Date date = new Date();
		Calendar calender = Calendar.getInstance();
		calender.setTime(date);
		// Calendar is lenient by default, so hour 24 rolls over to midnight at the start of
		// tomorrow. With minutes, seconds and milliseconds zeroed, endTime is the end of today.
		calender.set(Calendar.HOUR_OF_DAY, 24);
		calender.set(Calendar.SECOND, 00);
		calender.set(Calendar.MINUTE, 00);
		calender.set(Calendar.MILLISECOND, 00);
		endTime = calender.getTimeInMillis();
		// Seven days back from tomorrow's midnight, so the window covers today and the six days
		// before it.
		calender.add(Calendar.DATE, -7);
		startTime = calender.getTimeInMillis();
		// Loads the list at once by the same path as a swipe.
		onRefresh();
		Log.d(TAG, "onCreate");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
		Log.d(TAG, "onPause");
	}

	@Override
	public void onRefresh() {
		// A new task is made on each refresh, because an AsyncTask instance can be executed only
		// once.
		AddressLoadTask loadTask = new AddressLoadTask(this);
		loadTask.execute(new String[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	    com.umeng.analytics.MobclickAgent.onResume(this);
	    Log.d(TAG, "onResume");
	}
}
