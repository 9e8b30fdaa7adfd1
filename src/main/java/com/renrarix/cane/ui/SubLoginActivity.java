/*
 * Builds the sub-login screen by binding its layout, code field and login and back buttons. Clicks
 * on the layout and both buttons go to a single SubLoginClickListener created with this activity,
 * since the class has no click handling of its own. The lifecycle methods only report analytics
 * page timing.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

public class SubLoginActivity extends BaseActivity
{
	private static final String TAG = SubLoginActivity.class.getSimpleName();

	private View subLoginLayout;
	private EditText randomCodeEdit;

	private Button loginButton;
	private Button backButton;

	private void initViews()
	{
		subLoginLayout = findViewById(R.id.sub_login_layout);
		randomCodeEdit = (EditText) findViewById(R.id.ramdom_code_edt);
		loginButton = (Button) findViewById(R.id.login_btn);
		backButton = (Button) findViewById(R.id.back_btn);

		// One listener instance serves all three views and receives each clicked view.
		SubLoginClickListener clickListener = new SubLoginClickListener(this);
		subLoginLayout.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_login);

		initViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Page timing under TAG ends here and restarts in onResume.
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
