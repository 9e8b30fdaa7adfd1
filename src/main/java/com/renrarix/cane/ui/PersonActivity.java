/*
 * Profile screen that shows the stored user name and email and switches its menu between two sets.
 * A guest or missing user sees register and login entries, and a named user sees change-password
 * and logout. Row taps open the email, password or register screens, or finish and log out. The
 * email screen is started for result with request 2. onActivityResult shows the returned email,
 * and when nothing comes back it falls back to the email field with a verified badge. initViews
 * also asks CaneApi for the user's email through PersonEmailResponseHandler.
 */
package com.renrarix.cane.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import net.CaneApi;
import util.AppUtils;

public class PersonActivity extends BaseActivity implements View.OnClickListener {
	private RoundedImageView profileImage;
	private ImageButton backButton;
	private TextView usernameView;
	TextView emailView;
	TextView authView;
	Handler userHandler = new PersonMessageHandler(this);
	/**
	 * Starts empty. onActivityResult falls back to it only when it has been set to something
	 * non-empty.
	 */
	String email = "";
	static final String TAG = PersonActivity.class.getSimpleName();

	private void initViews() {
		emailView = (TextView) findViewById(R.id.email_view);
		authView = (TextView) findViewById(R.id.auth_view);
		profileImage = (RoundedImageView) findViewById(R.id.profile_img);
		profileImage.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		findViewById(R.id.email_layout).setOnClickListener(this);
		View modifyPwdDivider = findViewById(R.id.modify_pwd_devider);
		View modifyPwdLayout = findViewById(R.id.modify_pwd_layout);
		modifyPwdLayout.setOnClickListener(this);
		View registerDivider = findViewById(R.id.register_devider);
		View registerLayout = findViewById(R.id.register_layout);
		registerLayout.setOnClickListener(this);
		View loginDivider = findViewById(R.id.login_devider);
		View loginLayout = findViewById(R.id.login_layout);
		loginLayout.setOnClickListener(this);
		usernameView = (TextView) findViewById(R.id.username_textview);
		Button logoutButton = (Button) findViewById(R.id.logout_btn);
		logoutButton.setOnClickListener(this);
		String userName = getSharedPreferences("config", Context.MODE_PRIVATE).getString("current_user_name", "");
		// An empty name is treated like the fixed marker name: the password and logout controls
		// are hidden and the name label is blanked.
		if("ｔｅｍｐ＿ｇｕｅｓｔ".equals(userName)||TextUtils.isEmpty(userName)){
			modifyPwdDivider.setVisibility(View.GONE);
			modifyPwdLayout.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
			usernameView.setText("");
		}else{
			registerDivider.setVisibility(View.GONE);
			registerLayout.setVisibility(View.GONE);
			loginDivider.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
			usernameView.setText(userName);
		}
        // The email request is sent in both branches with the user name as read, even when it is
        // empty.
        CaneApi.getEmail(this, userName,new PersonEmailResponseHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 2 matches the EmailActivity launch in onClick. Other codes and non-OK results
		// change nothing.
		case 2:
			if (Activity.RESULT_OK == resultCode) {
				String email = data.getStringExtra("email");
				// The returned email is shown and the badge hidden. Example: an empty return while
				// this.email holds a stored address shows that address with the verified badge
				// instead.
				emailView.setText(email);
				authView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(this.email)) {
					emailView.setText(this.email);
					if (!TextUtils.isEmpty(this.email)) {
						authView.setText(R.string.auth_yes);
						authView.setVisibility(View.VISIBLE);
						authView.setBackgroundResource(R.drawable.auth_yes_bg);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			// The transition call follows finish or startActivity so that it applies to that
			// change. Back slides right, and the forward steps slide left.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		}
		// Login shares the logout path: close this screen with the left slide, then log out.
		case R.id.login_layout: {
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			AppUtils.logout(this);
			break;
		}
		case R.id.email_layout: {
			Intent i = new Intent(this, EmailActivity.class);
			startActivityForResult(i, 2);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		}
		case R.id.modify_pwd_layout:{
			Intent intent=new Intent(this, ModifyPwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		}
		case R.id.register_layout:{
			Intent intent=new Intent(this, FollowRegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		}
		case R.id.logout_btn:{
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			AppUtils.logout(this);
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		initViews();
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
