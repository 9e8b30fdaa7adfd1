/*
 * Detail screen for one cane, passed in the caneInfo serializable extra. If the extra is missing,
 * the screen closes at once. The decoded cane name fills both the name view and the title view,
 * and the SIM number is shown. A GuardianAdapter list starts empty and is filled by a
 * getRelatedUsers request when the cane has an IMEI. A SIM number of "0" opens an EmailAuthDialog
 * prompt. Clicks, list callbacks and replies go to helper objects that are constructed with this
 * activity.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.ui.view.ConfirmDialog;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import com.renrarix.cane.ui.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;

import adapter.GuardianAdapter;
import net.CaneApi;
import util.AppUtils;

/**
 * 某个拐杖状态显示页面，拐杖列表的子Activity.<br />
 */
public class CaneInfoActivity extends BaseActivity {
	/** 统计页面标志 **/
	static final String tag = CaneInfoActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cane_info);
		// 获取Intent传入的值
		Intent data = getIntent();
		Serializable extra = data.getSerializableExtra("caneInfo");
		// finish() only schedules the close, so the return is what stops onCreate from using the
		// missing caneInfo.
		if (extra == null) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}
		caneInfo = (CaneInfo) extra;
		caneNameView = (TextView) findViewById(R.id.cane_name_view);
		String caneName = AppUtils.decodeUnicode(caneInfo.getName());
		caneNameView.setText(caneName);
		// Here this field holds the decoded cane name, not a login name.
		currentUserName = caneName;
		caneTitleView = ((TextView) findViewById(R.id.cane_title_view));
		caneTitleView.setText(caneName);
		listView = (ListView) findViewById(R.id.id_listview);
		adapter = new GuardianAdapter(this, new ArrayList<>());
		listView.setAdapter(adapter);
		// 设置列表回调
		UserInfoCallback listener = new UserInfoCallback(this);
		adapter.setListener(listener);
		CaneInfoClickListener clickListener = new CaneInfoClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(clickListener);
		findViewById(R.id.cane_name_layout).setOnClickListener(clickListener);

		findViewById(R.id.cane_sim_num_layout).setOnClickListener(clickListener);
		TextView simNumberView = (TextView) findViewById(R.id.cane_sim_num_view);
		simNumberView.setText(caneInfo.getSimnum());
		// The literal is compared first, so a null SIM number just fails the check.
		if ("0".equals(caneInfo.getSimnum())) {
			new EmailAuthDialog(this, R.string.cane_sim_change, R.string.ok, R.string.cancel,
					19).show();
		}
		// 加载拐杖详细数据
		loadCaneDetail();
	}

	private void loadCaneDetail() {
		// No request is sent for a null or empty IMEI, and the list then stays empty.
		if (!TextUtils.isEmpty(caneInfo.getImei())) {
			CaneApi.getRelatedUsers(this, caneInfo.getImei(), new UserListResponseHandler(this));
		}
	}

	LoadingDialog loadingDialog;
	private ListView listView;
	GuardianAdapter adapter;
	ConfirmDialog inputDialog;
	TextView caneNameView;
	CaneInfo caneInfo;
	boolean simChecked;
	TextView caneTitleView;
	String currentUserName;
	/**
	 * There are three separate handler instances, and each is given this activity when it is
	 * created.
	 */
	Handler updateHandler = new CaneNameHandler(this);
	Handler simHandler = new CaneInfoHandler(this);
	Handler detailHandler = new UserInfoHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
