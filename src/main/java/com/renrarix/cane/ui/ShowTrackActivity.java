/*
 * Shows one recorded track from the "trackInfo" extra: start and end labels, a day title, and a
 * map fragment chosen by whether Google Play services are available. A label uses the address
 * passed in the intent when there is one. Otherwise loadAddress requests the address from a Google
 * map URL, and TrackAddressHandler fills the label in later using the view and timestamp it was
 * given. The back and play buttons share one ShowTrackBackClickListener.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneTrackInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import net.HttpUtils;
import util.AppUtils;

public class ShowTrackActivity extends BaseActivity
{
	static final String TAG = ShowTrackActivity.class.getSimpleName();

	private TextView startTextView;
	/**
	 * The two leading spaces separate the time from the address it is appended to. For example,
	 * address "A" with a time of 9:05 gives "A  09:05".
	 */
	SimpleDateFormat timeFormat;
	private TextView endTextView;
	private TrackFragment trackFragment;

	/**
	 * 加载地址
	 * 
	 * @param textView
	 * @param latitude
	 * @param longitude
	 * @param time
	 */
	private void loadAddress(TextView textView, double latitude, double longitude, long time)
	{
		String mapUrl = AppUtils.getGoogleMapUrl(this);
		String language = getResources().getString(R.string.google_map_language);

		// The app's URL pattern is filled with latitude, longitude and language, in that order.
		String url = String.format(mapUrl, latitude, longitude, language);

		// The request returns before the address arrives, so the label stays unchanged until
		// TrackAddressHandler writes it.
		HttpUtils.get(url, new TrackAddressHandler(this, textView, time));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_track);

		CaneTrackInfo trackInfo = (CaneTrackInfo) getIntent().getSerializableExtra("trackInfo");

		startTextView = (TextView) findViewById(R.id.start_text_view);
		endTextView = (TextView) findViewById(R.id.end_text_view);

		View playBack = findViewById(R.id.play_track_btn);

		TextView titleView = (TextView) findViewById(R.id.title_view);

		String startAddress = getIntent().getStringExtra("start_address");
		String endAddress = getIntent().getStringExtra("end_address");

		String dayInfo = getIntent().getStringExtra("day_text");

		timeFormat = new SimpleDateFormat("  HH:mm");

		// A null or empty passed-in address triggers the lookup instead.
		if (!TextUtils.isEmpty(startAddress))
		{
			startTextView.setText(startAddress + timeFormat.format(trackInfo.getStartTime()));
		}
		else
		{
			loadAddress(startTextView, trackInfo.getStartLatitude(), trackInfo.getStartLongitude(), trackInfo.getStartTime());
		}

		if (!TextUtils.isEmpty(endAddress))
		{
			endTextView.setText(endAddress + timeFormat.format(trackInfo.getEndTime()));
		}
		else
		{
			loadAddress(endTextView, trackInfo.getEndLatitude(), trackInfo.getEndLongitude(), trackInfo.getEndTime());
		}

		// Without day text the title keeps whatever the layout defines.
		if (!TextUtils.isEmpty(dayInfo))
		{
			titleView.setText(dayInfo);
		}

		GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
		int result = googleApi.isGooglePlayServicesAvailable(this);

		// Only SUCCESS selects the Google fragment; every other availability result falls back to
		// GaodeTrackFrament.
		if (ConnectionResult.SUCCESS == result)
		{
			trackFragment = new GoogleTrackFrament(trackInfo);
		}
		else
		{
			trackFragment = new GaodeTrackFrament(trackInfo);
		}

		// replace swaps out any fragment already in content_frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, trackFragment).commit();

		ShowTrackBackClickListener clickListener = new ShowTrackBackClickListener(this);

		ImageButton btn = (ImageButton) findViewById(R.id.back);
		btn.setOnClickListener(clickListener);
		playBack.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
}
