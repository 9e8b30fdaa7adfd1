/*
 * Runs a screen with three password fields and ties the change to the current cane imei read from
 * the "config" preferences. Each field is limited to 20 characters by a LengthLimitWatcher. Back
 * and finish clicks go to listener classes that receive this activity, and those same-package
 * helpers can reach the package-private fields. On success onModifySuccess shows a toast and posts
 * message 0 to resultHandler.
 */
package com.renrarix.cane.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;
import util.AppUtils;
import util.LengthLimitWatcher;
import com.umeng.analytics.MobclickAgent;

public class ModifyAdminPwdActivity extends BaseActivity {
	
	static final String TAG = ModifyAdminPwdActivity.class.getSimpleName();
	
    private ImageButton backButton;
    private Button finishButton;
    EditText oldPasswordEdit, passwordEdit,rePasswordEdit;
    /**
     * Created in bindViews and dismissed and dropped in onDestroy.
     */
    LoadingDialog loadingDialog;
    
    String oldPassword,newPassword, confirmPassword, imei;
    
    private Handler resultHandler = new ModifyAdminPwdHandler(this);
	
	final void onModifySuccess(String oldPassword) {
		AppUtils.showToastResId(ModifyAdminPwdActivity.this, R.string.mod_result_success);
		// A delay of 0 still goes through the message queue, so the handler runs after this call
		// returns, not inline.
		resultHandler.sendEmptyMessageDelayed(0, 0);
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
		backButton.setOnClickListener(new ModifyAdminPwdBackListener(this));
		finishButton.setOnClickListener(new ChangeAdminPwdClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		SharedPreferences preferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// An empty string means no cane is selected. The value is kept in a field for the click
		// listener built with this activity.
		imei = preferences.getString("current_imei", "");
		String user = preferences.getString("current_user_name", "");
		// the temporary account may not change the password
		if("\uff44\uff45\uff4d\uff4f\uff3f\uff55\uff53\uff45\uff52".equals(user)) {
			// finish() does not end onCreate, so the views and listeners are still bound below.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		bindViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		if(null != loadingDialog) {
			// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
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
