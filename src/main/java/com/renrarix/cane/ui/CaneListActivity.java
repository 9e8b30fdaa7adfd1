/*
 * Lists the current user's canes with pull-to-refresh. onCreate reads current_user_name and
 * current_imei from the config preferences. If a saved copy exists for the user, it loads that
 * through CaneListLoadTask; otherwise it fetches from the server through onRefresh. Nothing loads
 * when no user name is stored. Tapping a cane other than the current one either asks the server to
 * make it current, behind a loading dialog, or, for one fixed user name constant, saves it locally
 * and reopens main. onActivityResult renames or removes list entries after child screens return.
 */
package com.renrarix.cane.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.ui.view.LoadingDialog;

import java.util.ArrayList;

import adapter.CaneListAdapter;
import net.CaneApi;
import util.AppUtils;

/**
 * 拐杖列表主页面.<br />
 */
public class CaneListActivity extends BaseActivity implements OnRefreshListener {
	/** 统计页面标志 **/
	static final String tag = CaneListActivity.class.getSimpleName();
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	CaneListAdapter adapter;
	LoadingDialog loadingDialog;
	String currentUserName;
	String currentImei;
	private SharedPreferences prefs;
	Handler handler = new CaneListHandler(this);

	/**
	 * 拐杖列表被点击的处理函数.<br />
	 */
	final void onCaneClicked(CaneInfo caneInfo) {
		// Types o and b, and every cane under any other user name, go through the server switch.
		// Only other types under the fixed user name constant take the local path.
		if ("o".equals(caneInfo.getType())) {
			switchToCane(caneInfo);
		} else if ("b".equals(caneInfo.getType())) {
			switchToCane(caneInfo);
		} else if ("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(currentUserName)) {
			returnSelectedCane(caneInfo);
		} else {
			switchToCane(caneInfo);
		}
	}

	private void returnSelectedCane(CaneInfo caneInfo) {

		// Picking the current cane does nothing. onCreate reads currentImei with an empty-string
		// default.
		if (!currentImei.equals(caneInfo.getImei())) {
				AppUtils.saveCaneInfo(this, caneInfo.getImei(), currentUserName, caneInfo.getSimnum(),caneInfo.getType(), caneInfo.getName());
				// finish comes before gotoMain, so this list leaves while main reopens with the
				// new cane and no server round trip.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				AppUtils.gotoMain(this, false);
			}
	}

	/**
	 * 切换拐杖.<br />
	 * @param caneInfo
	 */
	private void switchToCane(CaneInfo caneInfo) {
		// The loading dialog is shown only when a request is actually sent. SetImeiHandler
		// receives the chosen cane together with the reply.
		if (!currentImei.equals(caneInfo.getImei())) {
			// 加载框
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			CaneApi.setCurrentImei(this, caneInfo.getImei(), currentUserName, new SetImeiHandler(this, caneInfo));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CaneInfo tmpCaneInfo;
		// Request codes 1 and 2 both apply a rename. Only code 2 also handles result code 100,
		// which removes that cane from the list.
		switch (requestCode) {
		case 1:
			if (RESULT_OK == resultCode) {
				tmpCaneInfo = (CaneInfo) data.getSerializableExtra("cane_info");
				// Rows are tagged by IMEI, so a visible row's name updates in place. A row that is
				// off screen returns null, and only the data is changed.
				View view = listView.findViewWithTag(tmpCaneInfo.getImei());
				if (view != null) {
					String caneName = AppUtils.decodeUnicode(tmpCaneInfo.getName());
					((TextView) view).setText(caneName);
				}
				ArrayList<CaneInfo> caneList = adapter.getCaneList();
				if (!AppUtils.isEmptyCollection(caneList)) {
					for (int i = 0; i < caneList.size(); i++) {
						CaneInfo caneInfo = caneList.get(i);
						// The loop stops at the first IMEI match. With three canes and the match
						// at index 1, index 2 is never checked.
						if (tmpCaneInfo.getImei().equals(caneInfo.getImei())) {
							caneInfo.setName(tmpCaneInfo.getName());
							break;
						}
					}
				}
			}
			break;
		case 2:
			if (RESULT_OK == resultCode) {
				tmpCaneInfo = (CaneInfo) data.getSerializableExtra("cane_info");
				View view = listView.findViewWithTag(tmpCaneInfo.getImei());
				if (view != null) {
					String caneName = AppUtils.decodeUnicode(tmpCaneInfo.getName());
					((TextView) view).setText(caneName);
				}
				ArrayList<CaneInfo> caneList = adapter.getCaneList();
				if (!AppUtils.isEmptyCollection(caneList)) {
					for (int i = 0; i < caneList.size(); i++) {
						CaneInfo caneInfo = caneList.get(i);
						if (tmpCaneInfo.getImei().equals(caneInfo.getImei())) {
							caneInfo.setName(tmpCaneInfo.getName());
							break;
						}
					}
				}
			} else if (100 == resultCode) {
				tmpCaneInfo = (CaneInfo) data.getSerializableExtra("cane_info");

				ArrayList<CaneInfo> caneList = adapter.getCaneList();
				if (!AppUtils.isEmptyCollection(caneList)) {
					for (int i = 0; i < caneList.size(); i++) {
						CaneInfo caneInfo = caneList.get(i);
						if (tmpCaneInfo.getImei().equals(caneInfo.getImei())) {
							// The break right after remove means the shifted list is never read
							// with a stale index.
							caneList.remove(i);
							break;
						}
					}
				}
				// This runs even when nothing matched, which just redraws the same rows.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cane_list);
		prefs = getSharedPreferences("config", MODE_PRIVATE);
		currentUserName = prefs.getString("current_user_name", "");
		currentImei = prefs.getString("current_imei", "");
		listView = (ListView) findViewById(R.id.id_listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		// 设置颜色切换
		refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		adapter = new CaneListAdapter(this, new ArrayList<CaneInfo>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CaneItemClickListener(this));
		CaneListCallback callback = new CaneListCallback(this);
		adapter.setSelectListener(callback);
		// 增加设置页面点击的处理
		CaneListSettingsCallback itemClickListener = new CaneListSettingsCallback(this);
		adapter.setItemClickListener(itemClickListener);
		// 设置顶部按钮的监听事件
		CaneListButtonListener buttonListener = new CaneListButtonListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(buttonListener);
		findViewById(R.id.new_btn).setOnClickListener(buttonListener);
		if (!TextUtils.isEmpty(currentUserName)) {
			if (AppUtils.isCaneSaved(this, currentUserName)) {
				// The empty array means the task takes no arguments and works from this activity.
				new CaneListLoadTask(this).execute(new String[0]);
			} else {
				onRefresh();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// The fixed user name never triggers a server fetch; the spinner is just turned off.
		if ("\uff54\uff45\uff4d\uff50\uff3f\uff48\uff55\uff41\uff48\uff41\uff49".equals(currentUserName)) {
			refreshLayout.setRefreshing(false);
		} else {
			refreshLayout.setRefreshing(true);
			// The spinner is turned on before the request, and CaneListLoadHandler receives the
			// server's reply.
			CaneApi.getSticks(this, currentUserName, new CaneListLoadHandler(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
