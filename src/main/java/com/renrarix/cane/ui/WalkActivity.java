/*
 * Shows a list of step records. onCreate binds a StepListAdapter that starts empty and launches
 * StepDataTask with this activity. handler and adapter are package fields, which the helper
 * classes given the activity can reach. The back button closes the screen through
 * WalkBackListener.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.renrarix.cane.R;
import adapter.StepListAdapter;

import java.util.ArrayList;

public class WalkActivity extends BaseActivity{

	private static final String TAG = WalkActivity.class.getSimpleName();
	private ListView listView;
	StepListAdapter adapter;
	Handler handler = new WalkHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_walk);
		WalkBackListener backListener = new WalkBackListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(backListener);
		listView = (ListView) findViewById(R.id.id_listview);
		// The list stays empty until data is put into the adapter.
		adapter = new StepListAdapter(this, new ArrayList<>());
		listView.setAdapter(adapter);
		// Started once per creation; a reload would need a new task instance, because each can
		// execute only once.
		new StepDataTask(this).execute(new String[0]);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
