/*
 * Battery gauge made of two stacked images inflated from battery_custom_loading: a background and
 * a clipped bar whose visible part follows the charge level. Each image has separate online and
 * offline artwork.
 */
package com.renrarix.cane.ui.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrarix.cane.R;

public class BatteryView extends FrameLayout {
	private ImageView progressView;
	private ImageView backgroundView;

	ClipDrawable progressDrawable;
	int progress = 0;
	boolean batteryOnline = false;
	Handler handler = new BatteryViewHandler(BatteryView.this);
	
	Runnable updater = new BatteryDrainRunnable(BatteryView.this);

	public BatteryView(Context context) {
		this(context, null, 0);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		addView(LayoutInflater.from(context).inflate(
				R.layout.battery_custom_loading, null));
		backgroundView = (ImageView) findViewById(R.id.battery_bg_view);
		progressView = (ImageView) findViewById(R.id.iv_progress);

		// The iv_progress image in the layout must be a ClipDrawable or this cast throws.
		progressDrawable = (ClipDrawable) progressView.getDrawable();

	}

	public void setProgress(int progress,boolean on) {
		setBatteryOnlineStatus(on);
		// Re-fetched because setBatteryOnlineStatus just replaced the image, so the drawable read
		// earlier no longer belongs to the view. ClipDrawable levels run 0 to 10000, so progress
		// is expected on that scale: progress 2500 sets level 7500.
		progressDrawable = (ClipDrawable) progressView.getDrawable();

		// the clip level is inverted: a higher value clips away more of the bar
		progressDrawable.setLevel(10000 - progress);

	}
	
	public void setBatteryOnlineStatus(boolean isOnline) {
		if(isOnline) {
			backgroundView.setImageResource(R.drawable.battery_full);
			progressView.setImageResource(R.drawable.battery_clip_loading);
		} else {
			backgroundView.setImageResource(R.drawable.battery_full_offline);
			progressView.setImageResource(R.drawable.battery_clip_loading_offline);
		}
	}
	
	/**
	 * Sets the bar's background, not its image, and does nothing if the view was never found.
	 */
	public void setBg(int resId){
		if (progressView != null)
			progressView.setBackgroundResource(resId);
	}

}
