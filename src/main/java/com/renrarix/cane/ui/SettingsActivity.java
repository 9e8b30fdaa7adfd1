/*
 * Shows the settings screen for one cane, passed in the "caneInfo" extra, and compares it with the
 * user name and IMEI stored in the "config" preferences to decide which rows appear. onCreate
 * reads the extra and the preferences before initViews, because initViews and the switch paths
 * compare against currentImei and currentUserName. Row clicks open detail screens. The cane-info
 * screen's result returns through onActivityResult, which updates the name here and, for the
 * current cane, in the saved preferences. Deleting, unbinding and switching go through the DAO or
 * CaneApi, and their outcomes arrive at handler objects built with this activity.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.ui.view.EmailAuthDialog;
import com.renrarix.cane.ui.view.LoadingDialog;
import com.renrarix.cane.ui.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import db.CaneInfoDao;
import net.CaneApi;
import util.AppUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener
{
	static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * The cane this screen edits. Its name is updated in place when the cane-info screen returns,
	 * and the back button hands it back as the result.
	 */
	CaneInfo caneInfo;
	ArrayList<CaneInfo> caneList;
	/**
	 * Both values are read once in onCreate from "config" and default to an empty string when the
	 * key is absent.
	 */
	String currentUserName;
	String currentImei;

	private TextView caneNameView;

	/**
	 * Given to the delete-confirmation dialog, while messageHandler receives the success message
	 * posted by deleteCane.
	 */
	private Handler handler = new SettingsRefreshHandler(this);
	Handler messageHandler = new SettingsDeleteHandler(this);
	LoadingDialog loadingDialog;

	/**
	 * 删除盲杖
	 * 
	 * @param caneInfo
	 */
	final void deleteCane(CaneInfo caneInfo)
	{
		// The row count from the DAO decides the outcome: any count above zero counts as success,
		// and zero shows the failure toast.
		CaneInfoDao dao = new CaneInfoDao(this);
		int count = dao.deleteCaneInfo(caneInfo);
		if (count > 0)
		{
			// The message is queued, not handled inline, so the handler sees what 279 with the
			// removed cane as obj after this method returns.
			Message msg = messageHandler.obtainMessage();
			msg.what = 279;
			msg.obj = caneInfo;
			messageHandler.sendMessage(msg);
		}
		else
		{
			AppUtils.showToastTop(this, R.string.operate_fail);
		}
	}

	final void unbindCane(CaneInfo caneInfo)
	{
		// Each call replaces the loadingDialog field with a new dialog shown before the request.
		// The response handler also receives the cane being unbound.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		CaneApi.unsubscribe(this, caneInfo.getUserName(), caneInfo.getImei(), new SettingsBondResponseHandler(this, caneInfo));
	}

	private void initViews()
	{
		View guardianPhoneDivider = findViewById(R.id.guardian_phone_devider);
		View guardianPhoneLayout = findViewById(R.id.guardian_phone_layout);
		guardianPhoneLayout.setOnClickListener(this);

		RoundedImageView profileImg = (RoundedImageView) findViewById(R.id.profile_img);
		profileImg.setOnClickListener(this);

		findViewById(R.id.profile_layout).setOnClickListener(this);

		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(this);

		caneNameView = (TextView) findViewById(R.id.cane_name_view);
		caneNameView.setText(caneInfo.getName());

		/** 判断是否需要隐藏亲情号码和SOS */
		View sosDivider = findViewById(R.id.sos_devider);
		View sosLayout = findViewById(R.id.sos_layout);
		sosLayout.setOnClickListener(this);
		// The guardian-phone and SOS rows are hidden together for a type "s" cane or when no user
		// name is stored. For example, a type "o" cane with no stored user name still hides both
		// rows.
		if ("s".equals(caneInfo.getType()) || TextUtils.isEmpty(currentUserName))
		{
			guardianPhoneDivider.setVisibility(View.GONE);
			guardianPhoneLayout.setVisibility(View.GONE);

			sosDivider.setVisibility(View.GONE);
			sosLayout.setVisibility(View.GONE);
		}
		else
		{
			guardianPhoneDivider.setVisibility(View.VISIBLE);
			guardianPhoneLayout.setVisibility(View.VISIBLE);

			sosDivider.setVisibility(View.VISIBLE);
			sosLayout.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.cane_share_devider);
		View caneShareLayout = findViewById(R.id.cane_share_layout);
		caneShareLayout.setOnClickListener(this);

		/** 如果不是当前盲杖，隐藏实时定位 */

		View realtimeDivider = findViewById(R.id.real_time_locate_devider);
		View realtimeLayout = findViewById(R.id.real_time_locate_layout);
		realtimeLayout.setOnClickListener(this);
		// The real-time location row appears only for the cane whose IMEI equals the stored
		// current IMEI.
		if (currentImei.equals(caneInfo.getImei()))
		{
			realtimeDivider.setVisibility(View.VISIBLE);
			realtimeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			realtimeDivider.setVisibility(View.GONE);
			realtimeLayout.setVisibility(View.GONE);
		}

		Button deleteCane = (Button) findViewById(R.id.cancel_cane_btn);
		deleteCane.setOnClickListener(this);

		// Requesting the cane users comes last; loadCaneUsers itself returns early for the fixed
		// user-name literal.
		loadCaneUsers();
	}

	/**
	 * Types "o" and "b" always go to switchCaneOnServer. Any other type goes to switchCaneLocally only
	 * when the user name equals the fixed literal, and to switchCaneOnServer otherwise.
	 */
	final void switchToCane(CaneInfo caneInfo)
	{
		if ("o".equals(caneInfo.getType()))
		{
			switchCaneOnServer(caneInfo);
		}
		else if ("b".equals(caneInfo.getType()))
		{
			switchCaneOnServer(caneInfo);
		}
		else
		{
			if ("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54".equals(currentUserName))
			{
				switchCaneLocally(caneInfo);
			}
			else
			{
				switchCaneOnServer(caneInfo);
			}
		}
	}

	private void switchCaneLocally(CaneInfo caneInfo)
	{
		// Choosing the cane that is already current does nothing.
		if (!currentImei.equals(caneInfo.getImei()))
		{
			// The new cane is written to preferences before this screen closes, so the main screen
			// opened next reads it as current.
			AppUtils.saveCaneInfo(this, caneInfo.getImei(), currentUserName, caneInfo.getSimnum(), caneInfo.getType(), caneInfo.getName());
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			AppUtils.gotoMain(this, false);
		}
	}

	private void switchCaneOnServer(CaneInfo caneInfo)
	{
		// Same guard as the local path. Here only the loading dialog appears, and the switch
		// completes in SettingsSetImeiResponseHandler.
		if (!currentImei.equals(caneInfo.getImei()))
		{
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();

			CaneApi.setCurrentImei(this, caneInfo.getImei(), currentUserName, new SettingsSetImeiResponseHandler(this, caneInfo));
		}
	}

	public void loadCaneUsers()
	{
		// For the fixed user-name literal no request is sent. An empty user name is not filtered
		// here and still reaches CaneApi.getSticks.
		if ("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54".equals(currentUserName))
		{
			return;
		}

		CaneApi.getSticks(this, currentUserName, new SettingsListResponseHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only request code 1, the cane-info screen started from profile_layout, is handled. Other
		// codes, and results other than RESULT_OK, are ignored.
		switch (requestCode)
		{
			case 1:
			{
				if (RESULT_OK == resultCode)
				{
					// The returned object only supplies the new name, which is copied into
					// this.caneInfo so the back button returns it.
					CaneInfo caneInfo = (CaneInfo) intent.getSerializableExtra("cane_info");
					caneNameView.setText(caneInfo.getName());
					this.caneInfo.setName(caneInfo.getName());
					// Preferences are rewritten only when the edited cane is the current one,
					// keeping the stored IMEI and user name.
					if (currentImei.equals(caneInfo.getImei()))
					{
						AppUtils.saveCaneInfo(this, this.currentImei, this.currentUserName, caneInfo.getSimnum(), caneInfo.getType(), caneInfo.getName());
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back:
			{
				// Back returns caneInfo under "cane_info" with RESULT_OK, while the screens opened
				// below receive it under "caneInfo".
				Intent intent = new Intent();
				intent.putExtra("cane_info", caneInfo);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
			case R.id.profile_layout:
			{
				Intent intent = new Intent(this, CaneInfoActivity.class);
				intent.putExtra("caneInfo", caneInfo);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			case R.id.guardian_phone_layout:
			{
				Intent intent = new Intent(this, FamilyNumberListActivity.class);
				intent.putExtra("caneInfo", caneInfo);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			case R.id.sos_layout:
			{
				Intent intent = new Intent(this, SosNumberListActivity.class);
				intent.putExtra("caneInfo", caneInfo);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			case R.id.cane_share_layout:
			{
				// The QR screen opens only when checkNetwork passes; otherwise the click does
				// nothing further here.
				if (AppUtils.checkNetwork(this))
				{
					Intent intent = new Intent(this, QRCodeActivity.class);
					intent.putExtra("imei", caneInfo.getImei());
					startActivity(intent);
					overridePendingTransition(R.anim.msg_pic_show_anim, 0);
				}
				break;
			}
			case R.id.real_time_locate_layout:
			{
				// For the fixed user-name literal or an empty name, a prompt dialog replaces
				// real-time location, and the return skips the transition animation.
				if ("\uff54\uff45\uff4d\uff50\uff3f\uff47\uff55\uff45\uff53\uff54".equals(currentUserName) || TextUtils.isEmpty(currentUserName))
				{
					EmailAuthDialog authDlg = new EmailAuthDialog(this, R.string.vistor_bind_alarm, R.string.ok, R.string.cancel, 8);
					authDlg.show();

					return;
				}

				startActivity(new Intent(this, RealtimeLocateActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			case R.id.cancel_cane_btn:
			{
				// Deletion waits for confirmation: the dialog is given handler, so the chosen
				// outcome is delivered there rather than acted on in this method.
				EmailAuthDialog authDlg = new EmailAuthDialog(this, R.string.del_cane_prompt, R.string.ok, R.string.cancel, 16);
				authDlg.setHandler(handler);
				authDlg.show();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		Serializable param = getIntent().getSerializableExtra("caneInfo");
		// Without the extra the screen closes at once, before preferences or views are touched.
		if (param == null)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}

		caneInfo = (CaneInfo) param;

		// Read before initViews, which compares the cane against these values.
		SharedPreferences sharedPref = getSharedPreferences("config", MODE_PRIVATE);
		currentUserName = sharedPref.getString("current_user_name", "");
		currentImei = sharedPref.getString("current_imei", "");

		initViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Analytics page timing ends here and restarts in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
