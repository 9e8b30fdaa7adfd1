// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which is not served in the form the app
// calls. The analytics service is not rebuilt: every call is accepted and does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void setAutoLocation(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
