/*
 * Runs a screen for changing the signed-in user's password, with three fields each limited to 20
 * characters by a LengthLimitWatcher. The user name comes from the "config" preferences, and the
 * screen closes at once when none is saved. Back and finish clicks go to listener classes built
 * with this activity, which can read the package-private fields and dialog. On success a toast is
 * shown and resultHandler gets message 0 after 500 ms, which leaves time for the toast to appear.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;
import util.AppUtils;
import util.LengthLimitWatcher;
import com.umeng.analytics.MobclickAgent;

public class ModifyPwdActivity extends BaseActivity {
	
	static final String TAG = ModifyPwdActivity.class.getSimpleName();
	
    private ImageButton backButton;
    private Button finishButton;
    EditText oldPasswordEdit, passwordEdit, rePasswordEdit;
    /**
     * Created in bindViews and dismissed and set to null in onDestroy.
     */
    LoadingDialog loadingDialog;
    
    /**
     * userName is filled in onCreate. The three password strings are left unset here.
     */
    String oldPassword, newPassword, confirmPassword, userName;
    
    private Handler resultHandler = new ModifyPwdHandler(this);
	
	final void onModifySuccess(String oldPassword) {
		AppUtils.showToastResId(ModifyPwdActivity.this, R.string.mod_result_success);
		//延时500ms
		resultHandler.sendEmptyMessageDelayed(0, 500);
	}
	
	private void bindViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_edt);
		passwordEdit = (EditText) findViewById(R.id.password_edt);
		rePasswordEdit = (EditText) findViewById(R.id.re_pwd_edt);
		
		oldPasswordEdit.addTextChangedListener(new LengthLimitWatcher(this, 20, R.string.old_password, oldPasswordEdit));
		passwordEdit.addTextChangedListener(new LengthLimitWatcher(this, 20, R.string.password, passwordEdit));
		rePasswordEdit.addTextChangedListener(new LengthLimitWatcher(this, 20, R.string.password, rePasswordEdit));
		
		backButton = (ImageButton) findViewById(R.id.back);
		finishButton = (Button) findViewById(R.id.finish_btn);
		loadingDialog = new LoadingDialog(this);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new ModifyPwdBackListener(this));
		finishButton.setOnClickListener(new ModifyPwdClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		SharedPreferences preferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		userName = preferences.getString("current_user_name", "");
		// An empty user name means no one is signed in, so the screen closes with the right-push
		// animation. bindViews and bindListeners still run afterwards.
		if(TextUtils.isEmpty(userName)) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		bindViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		if(null != loadingDialog) {
			// The dialog is dismissed before super.onDestroy so its window is not left attached to
			// a destroyed activity.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart and onResume in onResume, so analytics counts only the time the
		// screen is visible.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
