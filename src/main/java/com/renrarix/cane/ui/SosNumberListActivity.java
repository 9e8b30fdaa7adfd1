/*
 * Lists the SOS numbers of the cane passed as "caneInfo", with pull-to-refresh, item clicks,
 * per-row delete, and an add button hidden for type "s" canes. The first load, and a reload after
 * a child screen returns RESULT_OK, run LoadSosNumbersTask with the IMEI and user name. A swipe
 * refresh calls CaneApi.getSosNumbers directly. Two broadcast receivers listen for the sent and
 * delivered SMS actions while the screen exists. pollTimer, pollTask and retryCount hold polling
 * state that stopPolling resets, and onDestroy calls it before unregistering the receivers.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;

import adapter.SosNumberAdapter;
import net.CaneApi;
import util.AppUtils;

public class SosNumberListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
	static final String TAG = SosNumberListActivity.class.getSimpleName();

	private ListView listView;
	SosNumberAdapter adapter;

	CaneInfo caneInfo;
	String currentUserName;

	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;

	LoadingDialog loadingDialog;

	SwipeRefreshLayout refreshLayout;
	Handler handler = new SosNumberListHandler(this);

	private BroadcastReceiver sentReceiver = new SosNumberResultReceiver(this);
	private BroadcastReceiver deliveredReceiver = new SosNumberListReceiver(this);

	/**
	 * Polling state shared with the poll task and handlers; stopPolling clears all three fields.
	 */
	Timer pollTimer;
	SosNumberPollTask pollTask;
	int retryCount;

	final void stopPolling()
	{
		// The counter is reset first so the next polling run starts counting from zero.
		retryCount = 0;

		if (pollTask != null)
		{
			// The task and then the timer are cancelled and nulled, so a second call, as from
			// onDestroy, does nothing.
			pollTask.cancel();
			pollTask = null;
		}

		if (pollTimer != null)
		{
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Only request code 1 with RESULT_OK reloads the list; other results leave it as it
			// is.
			case 1:
			{
				if (RESULT_OK == resultCode)
				{
					LoadSosNumbersTask task = new LoadSosNumbersTask(this);
					task.execute(caneInfo.getImei(), currentUserName);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sos_number_list);

		// Both receivers are registered here, before a screen without a cane closes, and removed in onDestroy.
		registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		registerReceiver(deliveredReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));

		Serializable param = getIntent().getSerializableExtra("caneInfo");
		if (param == null)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}

		caneInfo = (CaneInfo) param;

		SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);
		currentUserName = sharedPref.getString("current_user_name", "");

		SosNumberListClickListener clickListener = new SosNumberListClickListener(this);
		ImageButton btn = (ImageButton) findViewById(R.id.back);
		btn.setOnClickListener(clickListener);

		View newBtn = findViewById(R.id.new_btn);
		newBtn.setOnClickListener(clickListener);

		// Type "s" only hides the add button; the list and its item listeners are still set up.
		if ("s".equals(caneInfo.getType()))
		{
			newBtn.setVisibility(View.GONE);
		}

		listView = (ListView) findViewById(R.id.id_listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		// The adapter starts with an empty list, filled by a later load, and is given the user
		// name and cane type.
		adapter = new SosNumberAdapter(this, new ArrayList<>(), currentUserName, caneInfo.getType());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SosNumberItemClickListener(this));

		adapter.setListener(new SosNumberDeleteListener(this));

		// With no stored user name a toast appears and no load starts, so the list stays empty
		// until a swipe refresh, which uses only the IMEI.
		if (TextUtils.isEmpty(currentUserName))
		{
			AppUtils.showToastResId(this, R.string.no_register);
		}
		else
		{
			LoadSosNumbersTask task = new LoadSosNumbersTask(this);
			task.execute(caneInfo.getImei(), currentUserName);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Polling stops before the receivers are removed, so the timer does not outlive the
		// screen.
		stopPolling();

		unregisterReceiver(sentReceiver);
		unregisterReceiver(deliveredReceiver);

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh()
	{
		CaneApi.getSosNumbers(this, caneInfo.getImei(), new SosNumberLoadHandler(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
