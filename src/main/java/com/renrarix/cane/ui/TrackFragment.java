package com.renrarix.cane.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renrarix.cane.db.model.CaneTrackInfo;

public class TrackFragment extends Fragment{
	protected Activity activity;
	protected CaneTrackInfo trackInfo;
	
	/**
	 * The track comes in through the constructor and is kept in the arguments, and activity stays
	 * null until onAttach runs.
	 */
	public TrackFragment(CaneTrackInfo trackInfo) {
		this.trackInfo = trackInfo;
		Bundle arguments = new Bundle();
		arguments.putSerializable("trackInfo", trackInfo);
		setArguments(arguments);
	}

	/**
	 * The system makes the fragment again with this one, after a turn or a restore; onAttach then
	 * takes the track from the arguments.
	 */
	public TrackFragment() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		trackInfo = (CaneTrackInfo) getArguments().getSerializable("trackInfo");
	}
}
