/*
 * Shows the family numbers of one cane. onCreate registers two SMS broadcast receivers, reads the
 * cane from the intent, and loads local rows with LoadFamilyNumbersTask when a user name is
 * stored. A swipe fetches from the server through CaneApi, and a successful return from the add
 * screen reloads the list. Polling state lives in timer, refreshTask and retryCount; cancelTasks
 * resets all three, and onDestroy calls it before removing the receivers.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.db.model.FamilyNumber;
import com.renrarix.cane.ui.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;

import adapter.FamilyNumberAdapter;
import net.CaneApi;
import util.AppUtils;

/**
 * Lists the family numbers of the cane given in "caneInfo", the counterpart of
 * SosNumberListActivity: local rows first, the server list on swipe, deletes confirmed by polling.
 */
public class FamilyNumberListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
	static final String TAG = FamilyNumberListActivity.class.getSimpleName();

	FamilyNumberAdapter adapter;
	SwipeRefreshLayout refreshLayout;

	CaneInfo caneInfo;
	String currentUserName;

	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;

	LoadingDialog progressDialog;
	Handler handler = new FamilyNumberListHandler(this);

	private BroadcastReceiver sentReceiver = new FamilyNumberResultReceiver(this);
	private BroadcastReceiver deliveredReceiver = new FamilyNumberEmptyReceiver(this);

	/**
	 * Owned together with refreshTask. cancelTasks cancels and nulls both, and a cancelled Timer
	 * accepts no more tasks, so each new poll needs a new Timer.
	 */
	Timer timer;
	FamilyNumberPollTask refreshTask;
	/**
	 * cancelTasks sets this back to 0, so each new poll starts counting from 0.
	 */
	int retryCount;

	/**
	 * Resets the retry counter and cancels and drops the poll task and its timer.
	 */
	void cancelTasks()
	{
		retryCount = 0;

		if (refreshTask != null)
		{
			refreshTask.cancel();
			refreshTask = null;
		}

		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is NewFamilyNumberActivity; after an add the list is read again.
		if (1 == requestCode && RESULT_OK == resultCode)
		{
			// Repeats the onCreate load, keyed by the IMEI and the current user name.
			new LoadFamilyNumbersTask(this).execute(caneInfo.getImei(), currentUserName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Shares the SOS list layout, and the view ids below come from it.
		setContentView(R.layout.activity_sos_number_list);

		// Registered before the check below, so onDestroy always has both to remove.
		registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
		registerReceiver(deliveredReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));

		Serializable param = getIntent().getSerializableExtra("caneInfo");
		if (param == null)
		{
			// The early return leaves caneInfo null and sets no listeners; onDestroy still runs
			// and needs only the receivers registered above.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}
		caneInfo = (CaneInfo) param;
		currentUserName = getSharedPreferences("config", MODE_PRIVATE).getString("current_user_name", "");

		FamilyNumberListClickListener clickListener = new FamilyNumberListClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(clickListener);
		View newBtn = findViewById(R.id.new_btn);
		newBtn.setOnClickListener(clickListener);
		// Type "s" canes get no add button.
		if ("s".equals(caneInfo.getType()))
		{
			newBtn.setVisibility(View.GONE);
		}

		ListView listView = (ListView) findViewById(R.id.id_listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);

		// Starts empty, so the list shows nothing until a load or a swipe fills it.
		adapter = new FamilyNumberAdapter(this, new ArrayList<FamilyNumber>(), caneInfo.getImei(), caneInfo.getType());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FamilyNumberItemClickListener(this));
		adapter.setListener(new DeleteConfirmDialogListener(this));

		// Without a stored user name, nothing is loaded until a swipe, and the swipe fetch uses
		// the IMEI alone.
		if (TextUtils.isEmpty(currentUserName))
		{
			AppUtils.showToastResId(this, R.string.no_register);
		}
		else
		{
			new LoadFamilyNumbersTask(this).execute(caneInfo.getImei(), currentUserName);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops any pending poll first, so the timer thread fires no request for a destroyed
		// activity.
		cancelTasks();

		unregisterReceiver(sentReceiver);
		unregisterReceiver(deliveredReceiver);

		super.onDestroy();
	}

	@Override
	public void onRefresh()
	{
		// The server call takes only the IMEI; FamilyNumberListFetchHandler receives the reply.
		CaneApi.getFamilyNumbers(this, caneInfo.getImei(), new FamilyNumberListFetchHandler(this));
	}
}
