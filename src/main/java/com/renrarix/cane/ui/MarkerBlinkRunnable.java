/*
 * Cycles bounceMarker through markerIcons while bouncing is true, reposting itself every
 * bounceDelay; once bouncing is false, it stops by not reposting.
 */
package com.renrarix.cane.ui;

/**
 * 标记闪烁任务类
 * 
 */
class MarkerBlinkRunnable implements Runnable {

	/** 地图界面引用 */
	final GoogleMapFragment fragment;

	/**
	 * 带参数的构造函数
	 * 
	 * @param fragment
	 *            地图界面 
	 */
	MarkerBlinkRunnable(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.bouncing) {
			fragment.bounceMarker.setIcon(fragment.markerIcons
					.get(fragment.bounceFrame++));
			// Wraps the frame index: with 4 icons it runs 0, 1, 2, 3, 0.
			if (fragment.bounceFrame == fragment.markerIcons.size()) {
				fragment.bounceFrame = 0;
			}
			fragment.handler.postDelayed(this, GoogleMapFragment.bounceDelay);
		}
	}

}
