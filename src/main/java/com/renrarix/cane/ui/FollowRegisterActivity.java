/*
 * Builds the register form and, when registration succeeds, moves the visitor's data to the new
 * account. onRegisterSuccess saves the current cane under the new name, moves the cane rows, then
 * sends message 1 to FollowRegisterHandler. That handler was created on the main thread, so any UI
 * work after success runs there. The inputs and saved* fields are package-visible for
 * FollowRegisterClickListener and the handler.
 */
package com.renrarix.cane.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

import db.CaneInfoDao;
import util.AppUtils;

/**
 * Registration for a visitor who already follows canes: the new account takes over the canes
 * stored under the visitor's name and becomes the current user.
 */
public class FollowRegisterActivity extends RegisterBaseActivity {

	EditText usernameInput;
	EditText passwordInput;
	EditText rePasswordInput;
	CheckBox agreeCheckBox;

	String savedUserName;
	String savedPassword;
	String savedConfirmPassword;
	/**
	 * The visitor's name, read at creation; onRegisterSuccess deletes the rows stored under it.
	 */
	String currentUserName;

	Handler handler = new FollowRegisterHandler(this);

	@Override
	protected void onRegisterSuccess(String userName, ArrayList<CaneInfo> caneList) {
		// The current cane stays current, now under the new user.
		SharedPreferences pref = getSharedPreferences("config", MODE_PRIVATE);
		// Any missing preference value is saved as an empty string.
		AppUtils.saveCaneInfo(this, pref.getString("current_imei", ""), userName,
				pref.getString("current_cane_phone_number", ""), pref.getString("current_cane_type", ""),
				pref.getString("current_cane_name", ""));

		// The visitor's cane rows move to the new user name.
		new CaneInfoDao(this).deleteByUserName(currentUserName);
		// Called directly rather than through execute, so the rows are replaced on this thread
		// before message 1 is sent. It runs after the delete, so the visitor's old rows are
		// already gone.
		new CaneUserNameTask(this, caneList, userName).saveCaneUserName();

		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		currentUserName = getSharedPreferences("config", MODE_PRIVATE).getString("current_user_name", "");

		usernameInput = (EditText) findViewById(R.id.username_edt);
		passwordInput = (EditText) findViewById(R.id.password_edt);
		rePasswordInput = (EditText) findViewById(R.id.re_pwd_edt);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_box);

		// LinkMovementMethod lets the agreement span receive taps.
		TextView agreeView = (TextView) findViewById(R.id.agree_view);
		agreeView.setText(buildAgreementText());
		agreeView.setMovementMethod(LinkMovementMethod.getInstance());

		FollowRegisterClickListener listener = new FollowRegisterClickListener(this);
		// reg_layout shares one listener with the three buttons below.
		findViewById(R.id.reg_layout).setOnClickListener(listener);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(listener);
		((Button) findViewById(R.id.registor_btn)).setOnClickListener(listener);
		((Button) findViewById(R.id.skip_btn)).setOnClickListener(listener);
	}
}
