/*
 * About screen that shows the installed version name inside the cur_version format string. One
 * AboutClickListener serves the back button and the check-update, comment and feedback rows. Pause
 * and resume report page end and start to the analytics agent.
 */
package com.renrarix.cane.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;

/**
 * “关于”页面.<br />
 */
public class AboutActivity extends BaseActivity {
	/** 统计页面标志 **/
	private static final String tag = AboutActivity.class.getSimpleName();

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_about);
		// 设置点击监听器
		AboutClickListener listener = new AboutClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(listener);
		// 显示版本信息
		TextView version = (TextView) findViewById(R.id.version_view);
		// This resource is a format pattern. String.format inserts versionName into it, so a
		// pattern with one %s and versionName 2.1 shows 2.1 in its place.
		String versionText = getResources().getString(R.string.cur_version);
		try {
			// Flag 0 asks for no optional package details, because only versionName is read.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String curVersion = pInfo.versionName;
			version.setText(String.format(versionText, curVersion));
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version view keeps its layout text and the code below still
			// attaches every row listener.
			e.printStackTrace();
		}
		findViewById(R.id.check_update_layout).setOnClickListener(listener);
		findViewById(R.id.comment_layout).setOnClickListener(listener);
		findViewById(R.id.feedback_layout).setOnClickListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.renrarix.cane.ui.BaseActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see com.renrarix.cane.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
