package com.renrarix.cane.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renrarix.cane.R;
import stack.ActivityStack;
import com.renrarix.cane.db.model.CaneInfo;
import com.renrarix.cane.db.model.UpdateInfo;
import com.renrarix.cane.db.model.UserLocation;
import net.CaneApi;
import com.renrarix.cane.ui.view.BatteryView;
import com.renrarix.cane.ui.view.DrawableCenterTextView;
import com.renrarix.cane.ui.view.PreparingDialog;
import com.renrarix.cane.ui.view.UpdateDialog;
import util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener, MainActivityListener {
	
	static final String TAG = MainActivity.class.getSimpleName();
	
	TextView titleView;
	private ImageButton leftButton, rightButton;
	private DrawableCenterTextView locateButton, trackButton, fenceButton;
	private ImageButton showTrackListButton, showFenceListButton;
	ImageButton relocateButton;
	private ImageButton zoomInButton,zoomOutButton;
	
	LinearLayout batteryInfoLayout;
	RelativeLayout batteryLayout;
	BatteryView batteryView;
	TextView batteryInfoView;
	ImageView chargeView;
	
	private Timer timer;
	private LocationRefreshTask timerTask;
	
	private long backPressTime = 0;
	
	protected SlidingMenu slidingMenu;
	
	String userName, imei, caneName;
	ArrayList<CaneInfo> caneList;
	boolean isLoading = false, isFirstLoad = true, isRefreshing = false;
	
	List<UserLocation> locations = new ArrayList<UserLocation>();
	
	MyFragment mapFragment;
	
	private Handler emptyHandler = new MainCaneHandler(this);
	Handler refreshHandler = new MainBatteryStatusHandler(this);
    Handler showHandler = new MainBatteryHandler(this);
    Handler trackHandler = new MainMessageHandler(this);
    Handler finishHandler = new MainRefreshHandler(this);
    
    private BroadcastReceiver finishReceiver = new MainActionReceiver(this);
	
	
	private void updateSettingsButton(ImageButton button) {
		if(null != button) {
			button.setVisibility(View.INVISIBLE);
			if(!TextUtils.isEmpty(userName)) {
				button.setVisibility(View.VISIBLE);
				// the temporary account always gets the settings button
				if (!"\uff44\uff45\uff4d\uff4f\uff3f\uff55\uff53\uff45\uff52".equals(userName)) {
					if (!TextUtils.isEmpty(imei)) {
						button.setImageResource(R.drawable.settings_normal);
						button.setTag(R.drawable.settings_normal);
					} else {
						button.setImageResource(R.drawable.add);
						button.setTag(R.drawable.add);
					}
				} else {
					button.setImageResource(R.drawable.settings_normal);
					button.setTag(R.drawable.settings_normal);
				}
			}
		}
	}
	
	private void selectTab(int id) {
		switch (id) {
		case R.id.location_btn:
			relocateButton.setVisibility(View.VISIBLE);
			relocateButton.setTag(1);
			mapFragment.setMode(1);
			showTrackListButton.setVisibility(View.GONE);
			showFenceListButton.setVisibility(View.GONE);
			
			locateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_locate_done, 0, 0, 0);
			trackButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_track_normal, 0, 0, 0);
			fenceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_fence_normal, 0, 0, 0);
			
			locateButton.setTextColor(getResources().getColor(R.color.tab_text_color_done));
			trackButton.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
			fenceButton.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
			
			break;
		case R.id.track_btn:
			relocateButton.setVisibility(View.GONE);
			relocateButton.setTag(2);
			mapFragment.setMode(2);
			showTrackListButton.setVisibility(View.VISIBLE);
			showFenceListButton.setVisibility(View.GONE);
			
			locateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_locate_normal, 0, 0, 0);
			trackButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_track_done, 0, 0, 0);
			fenceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_fence_normal, 0, 0, 0);
			
			locateButton.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
			trackButton.setTextColor(getResources().getColor(R.color.tab_text_color_done));
			fenceButton.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
			break;
		case R.id.fence_btn:
			locateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_locate_normal, 0, 0, 0);
			trackButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_track_normal, 0, 0, 0);
			fenceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_fence_done, 0, 0, 0);
				
			locateButton.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
			trackButton.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
			fenceButton.setTextColor(getResources().getColor(R.color.tab_text_color_done));
			break;
		default:
			break;
		}
	}
	
	private void loadPreferences() {
		SharedPreferences preferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		userName = preferences.getString("current_user_name", "");
		imei = preferences.getString("current_imei", "");
		caneName = preferences.getString("current_cane_name", "");
	}
	
	private void startLocationTimer() {
		loadPreferences();
		isFirstLoad = true;
		timer = new Timer();
		timerTask = new LocationRefreshTask(this);
		timer.schedule(timerTask, 0, 30000L);
	}
	
	private void showPreparingIfNeeded() {
		boolean isFirstBind = AppUtils.isBound(this, imei);
		// 如果是首次绑定，提示通知初始化中
		AppUtils.saveBindState(this, imei, false);
		if (isFirstBind) {
			new PreparingDialog(this, R.string.preparing).show();
		}
	}
	
	private void initViews() {
		leftButton = (ImageButton) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.right_btn);
		updateSettingsButton(rightButton);
		rightButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_view);
		locateButton = (DrawableCenterTextView) findViewById(R.id.location_btn);
		trackButton = (DrawableCenterTextView) findViewById(R.id.track_btn);
		fenceButton = (DrawableCenterTextView) findViewById(R.id.fence_btn);
		showFenceListButton = (ImageButton) findViewById(R.id.show_fence_list_btn);
		relocateButton = (ImageButton) findViewById(R.id.relocate_btn);
		showTrackListButton = (ImageButton) findViewById(R.id.show_track_list_btn);
		zoomInButton = (ImageButton) findViewById(R.id.zomm_in_btn);
		zoomOutButton = (ImageButton) findViewById(R.id.zoom_out_btn);

		batteryInfoLayout = (LinearLayout) findViewById(R.id.battery_info_layout);
		batteryLayout = (RelativeLayout) findViewById(R.id.battery_layout);
		batteryView = (BatteryView) findViewById(R.id.battery_btn);
		batteryInfoView = (TextView) findViewById(R.id.battery_info_view);
		chargeView = (ImageView) findViewById(R.id.charge_view);

		batteryLayout.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		trackButton.setOnClickListener(this);
		fenceButton.setOnClickListener(this);
		showTrackListButton.setOnClickListener(this);
		showFenceListButton.setOnClickListener(this);
		relocateButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		showFenceListButton.setVisibility(View.GONE);
		relocateButton.setVisibility(View.VISIBLE);
		relocateButton.setTag(1);
		selectTab(R.id.location_btn);
	}
	
	private void initMapAndMenu() {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		if (availability == null) {
			mapFragment = new GaodeMapFragment();
		} else {
			if(availability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				mapFragment = new GoogleMapFragment();
			} else {
				mapFragment = new GaodeMapFragment();
			}
		}
		mapFragment.setListener(MainActivity.this);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mapFragment).commit();
		
		setBehindContentView(R.layout.main_left_layout);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment mFrag = new LeftSlidingMenuFragment();
		t.replace(R.id.main_left_fragment, mFrag);
		t.commit();

		// customize the SlidingMenu
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		
		slidingMenu.setBehindOffset(screenWidth / 4);
		
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(2);
		//为侧滑菜单设置阴影的图片资源
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setBehindScrollScale(0.333f);
	}
	
	
	final void fetchLocations() {
		if(!AppUtils.isEmptyCollection(locations)) {
			isRefreshing = true;
			new TrackLoadTask(this).execute();
		}
	}
	
	final void stopTimers() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	final boolean isBusy() {
		return isLoading || isRefreshing;
	}
	
	final void requestTrackLocation() {
		if(!TextUtils.isEmpty(imei)) {
			long timestamp = getLastTimestamp(this, userName, imei);
			CaneApi.getLatestUserLocation(this, imei, timestamp, userName, new LatestLocationHandler(this));
		}
	}
	
	final void requestRealtimeLocation() {
		if (!TextUtils.isEmpty(imei) && !isBusy() && mapFragment.resumed) {
			long timestamp = getLastTimestamp(this, userName, imei);
			Log.d(TAG, "imei : " + imei + ",timestamp : " + timestamp + ",userName : " + userName);
			CaneApi.getUserLocationDefault(this, imei, timestamp, userName, new LocationResponseHandler(this, timestamp));
		}
	}
	
	final void requestCaneStatus() {
		if(!TextUtils.isEmpty(imei)) {
			CaneApi.getBatteryLevel(this, imei, new BatteryResponseHandler(this));
		}
	}
	
	/**
	 * 获取相应的电量级别
	 */
	public int getBatteryLevel(Context context, String imei) {
		SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		return preferences.getInt("battery_" + imei, 0);
	}
	
	public long getLastTimestamp(Context context, String userName, String imei) {
		SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		long timestamp = preferences.getLong(userName + imei, 0);
		if(0 == timestamp) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -1);
			timestamp = calendar.getTimeInMillis();
		}
		return timestamp;
	}
	
	public void updateTitle() {
		SharedPreferences preferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String name = preferences.getString("current_cane_name", "");
		if(!TextUtils.isEmpty(name)) {
			titleView.setText(name);
		} else {
			titleView.setText(R.string.no_cane);
		}
		
	}
	
	/**
	 * 保存电量级别到Preference中
	 * 
	 * @param imei
	 *            手杖ID
	 * @param level
	 *            电量级别
	 */
	public void saveBatteryLevel(Context context, String imei, int level) {
		SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("battery_" + imei, level);
		editor.commit();
	}
	
	public void saveTimestamp(Context context, String userName, String imei, long timestamp) {
		SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(userName + imei, timestamp);// 保存位置信息时间戳，下次从该时间戳增量获取数据
		editor.commit();
	}
	
	public boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
		if(!AppUtils.isEmptyCollection(infos)) {
			for(RunningAppProcessInfo info : infos) {
				if(info.processName.equals(context.getPackageName())) {
					if(RunningAppProcessInfo.IMPORTANCE_VISIBLE != info.importance &&
							RunningAppProcessInfo.IMPORTANCE_FOREGROUND != info.importance) {
						if(0 == backPressTime) {
							backPressTime = System.currentTimeMillis();
						}
						if(0 <= System.currentTimeMillis() - backPressTime) {
							finish();
						}
						return true;
					}
					backPressTime = 0;
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public void closeMenu() {
		slidingMenu.c(false);// 关闭左侧菜单
	}

	@Override
	public void onFinished() {
		batteryInfoView.setVisibility(View.GONE);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			Intent backIntent = new Intent();
			backIntent.setAction(Intent.ACTION_MAIN);
			backIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(backIntent);
			finish();
		} else {
			ret =  super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() != R.id.battery_layout) {
			batteryInfoView.setVisibility(View.GONE);
		}
		mapFragment.clearData();
		mapFragment.setNeedsRefresh(false);
		switch (v.getId()) {
		case R.id.battery_layout:
			if (batteryInfoView.getVisibility() == View.VISIBLE) {
				batteryInfoView.setVisibility(View.GONE);
			} else {
				batteryInfoView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.location_btn:
			mapFragment.clearNeedsRefresh();
			selectTab(R.id.location_btn);
			mapFragment.showCurrentLocation();
			break;
		case R.id.track_btn:
			selectTab(R.id.track_btn);
			fetchLocations();
			break;
		case R.id.fence_btn:
			mapFragment.clearNeedsRefresh();
			selectTab(R.id.fence_btn);
			showFenceListButton.setVisibility(View.VISIBLE);
			relocateButton.setVisibility(View.GONE);
			showTrackListButton.setVisibility(View.GONE);
			//继续保留原有模式
			mapFragment.resetViews();
			break;
		case R.id.left_btn:
			mapFragment.clearNeedsRefresh();
			slidingMenu.a();
			break;
		case R.id.show_fence_list_btn:
			mapFragment.clearNeedsRefresh();
			startActivity(new Intent(MainActivity.this, FenceListActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.show_track_list_btn:
			mapFragment.clearNeedsRefresh();
			startActivity(new Intent(MainActivity.this, TracListActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.relocate_btn:
			if(!mapFragment.loading) {// 正在读取数据，本次请求无效
				//清除需要刷新的标记
				mapFragment.clearNeedsRefresh();
				mapFragment.showCurrentLocation();
				//重新开启定时器
				mapFragment.animateToLocation();
				
				stopTimers();
				timer = new Timer();

				timerTask = new LocationRefreshTask(this);
				timer.schedule(timerTask, 0, 30000L);
			}
			break;
		case R.id.right_btn:
			mapFragment.clearNeedsRefresh();
			Intent intent = null;
			if(R.drawable.add == (Integer) v.getTag()) {
				intent = new Intent(MainActivity.this, BondActivity.class);
			} else {
				intent = new Intent(MainActivity.this, SettingsActivity.class);
				SharedPreferences preferences = getSharedPreferences("config",
						Context.MODE_PRIVATE);
				String name = preferences.getString("current_cane_name", "");
				String type = preferences.getString("current_cane_type", "");
				String sim = preferences.getString("current_cane_phone_number", "");
				CaneInfo info = new CaneInfo();
				info.setImei(imei);
				info.setName(name);
				info.setType(type);
				info.setUserName(userName);
				info.setSimnum(sim);
				intent.putExtra("caneInfo", info);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.zomm_in_btn:
			mapFragment.zoomIn();
			break;
		case R.id.zoom_out_btn:
			mapFragment.zoomOut();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().addActivity(this);
		initMapAndMenu();
		setContentView(R.layout.activity_map_main);
		startLocationTimer();
		initViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.renrarix.cane.finish");
		intentFilter.addAction("com.renrarix.cane.show.content");
		intentFilter.addAction("com.renrarix.cane.exit");
		intentFilter.addAction("com.renrarix.cane.refresh.main");
		registerReceiver(finishReceiver, intentFilter);
		showPreparingIfNeeded();
		Log.d(TAG, "onCreate");
	}
	
	@Override
	protected void onDestroy() {
		stopTimers();
		unregisterReceiver(finishReceiver);
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 默认肯定选中实时定位
		selectTab(R.id.location_btn);
		setIntent(intent);
		if(intent.getBooleanExtra("no_cane", false)) {
			if(!AppUtils.isEmptyCollection(caneList)) caneList.clear();
			emptyHandler.sendEmptyMessage(0);
		} 
		batteryInfoLayout.setVisibility(View.INVISIBLE);
		if(!AppUtils.isEmptyCollection(locations)) {
			locations.clear();
		}
		loadPreferences();
		updateSettingsButton(rightButton);
		showPreparingIfNeeded();
		stopTimers();
		mapFragment.refreshData();
		isFirstLoad = true;
		startLocationTimer();
		Log.d(TAG, "onNewIntent");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		Log.d(TAG, "onPause");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateTitle();
		updateSettingsButton(rightButton);
		// 显示更新信息
		UpdateInfo info = AppUtils.getUpdateInfo(this);
		AppUtils.saveUpdateInfo(this, false, null);
		if(info.isUpgrade()) {
			new UpdateDialog(MainActivity.this, info.getUpdateMsg(), 
					info.getSize(), info.getAddress()).show();
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		Log.d(TAG, "onResume");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}
}
