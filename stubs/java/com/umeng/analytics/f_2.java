// Stand-in for Umeng's analytics SDK under its obfuscated name (com.umeng.analytics.f_2): the MobclickAgent calls
// under one-letter names. The analytics service is not rebuilt: every call is accepted and does nothing.
package com.umeng.analytics;

import android.content.Context;

public class f_2 {

	/** onPageStart */
	public static void a(String page) {
	}

	/** onPageEnd */
	public static void b(String page) {
	}

	/** onPause */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** setAutoLocation */
	public static void a(boolean enabled) {
	}

	/** openActivityDurationTrack */
	public static void b(boolean enabled) {
	}

	/** updateOnlineConfig */
	public static void c(Context context) {
	}
}
