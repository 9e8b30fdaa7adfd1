/*
 * Click handler for the track list screen that acts on the view id. The back view closes the
 * screen with a slide-right transition. The calendar image opens TimesSquareActivity for a result
 * with request code 275, so the reply comes back to the activity tagged 275. Any other id is
 * ignored.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

/**
 * 轨迹列表点击事件
 *
 */
class TracListClickListener implements View.OnClickListener {
	final TracListActivity activity;
	TracListClickListener(TracListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.renrarix.cane.R.id.back:
			activity.finish();
			activity.overridePendingTransition(com.renrarix.cane.R.anim.push_right_in, com.renrarix.cane.R.anim.push_right_out);
			break;

		case R.id.calender_img:
			// 日历控件
			Intent intent = new Intent(activity, TimesSquareActivity.class);
			activity.startActivityForResult(intent, 275);
			activity.overridePendingTransition(com.renrarix.cane.R.anim.push_left_in, com.renrarix.cane.R.anim.push_left_out);
			break;

		default:
			break;
		}
	}

}
