// Stand-in for the SlidingMenu library's activity (com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity),
// which no Maven repository serves. The window holds a SlidingMenu: the layout given to setBehindContentView goes
// behind, the layout given to setContentView above it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu goes into the window only with the content, so window features may still be requested.
		slidingMenu = new SlidingMenu(this);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.inflateBehind(layoutResID);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.inflateAbove(layoutResID);
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
