// Stand-in for the SlidingMenu library's menu view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
// Maven repository serves. Only what MainActivity calls: the menu lies behind the content; toggle() moves the content
// aside so the menu shows, leaving the behind offset of content in view, or back when the menu is open, and
// showContent(boolean) moves it back. There is no swiping (MainActivity sets touch mode NONE) and no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;

	private final FrameLayout behind;
	private final FrameLayout above;

	private int mode;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	private int shadowDrawable;
	private boolean fadeEnabled;
	private float behindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind);
		addView(above);
	}

	/** Inflates the menu layout into the view behind the content. */
	public void inflateBehind(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, behind);
	}

	/** Inflates the content layout into the view above the menu. */
	public void inflateAbove(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, above);
	}

	/** Opens the menu when it is shut, shuts it when it is open. */
	public void toggle() {
		if (behind.getVisibility() == View.VISIBLE) {
			showContent(true);
		} else {
			behind.setVisibility(View.VISIBLE);
			above.setTranslationX(getWidth() - behindOffset);
		}
	}

	/** Shuts the menu (at once, animated or not). */
	public void showContent(boolean animate) {
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}

	/** Only LEFT is used: the menu is on the left and the content moves right. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The width of content left in view while the menu is open; the menu is that much narrower than this view. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		((LayoutParams) behind.getLayoutParams()).rightMargin = px;
		behind.requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}
}
