package com.renrarix.cane.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.renrarix.cane.db.model.CaneTrackInfo;

public class TrackFragment extends Fragment{
	protected Activity activity;
	protected CaneTrackInfo trackInfo;
	
	/**
	 * The track comes in through the constructor, and activity stays null until onAttach runs.
	 */
	public TrackFragment(CaneTrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
