/*
 * Form for binding a device after setup, with a cane number limited to 20 characters and a cane
 * name limited to 30. The submit and back buttons get their own listeners. When BaseBondActivity
 * reports a successful bind, a toast is shown, this screen closes and the main screen opens. Page
 * analytics are reported by hand on resume and pause.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

import util.AppUtils;
import util.LengthLimitWatcher;

public class LaterBondActivity extends BaseBondActivity {
	private final static String TAG = LaterBondActivity.class.getSimpleName();
	private Button bondButton;
	EditText caneNoEdit;
	EditText caneNameEdit;
	private ImageButton backButton;

	private void initViews() {
		caneNoEdit = (EditText) findViewById(R.id.cane_no_edt);
		caneNameEdit = (EditText) findViewById(R.id.cane_name_edt);
		// Each LengthLimitWatcher gets its limit and a string resource for its field, 20 for the
		// number and 30 for the name.
		caneNoEdit.addTextChangedListener(new LengthLimitWatcher(this, 20, R.string.cane_no, caneNoEdit));
		caneNameEdit.addTextChangedListener(new LengthLimitWatcher(this, 30, R.string.cane_name_hint, caneNameEdit));
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new LaterBondBackListener(this));
		bondButton = (Button) findViewById(R.id.bond_btn);
		bondButton.setOnClickListener(new LaterBondSubmitListener(this));
	}

	@Override
	protected void onBindSuccess() {
		AppUtils.showToastResId(this, R.string.bind_cane_success);
		finish();
		AppUtils.gotoMain(this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_later_bond);
		initViews();
	}

	@Override
	protected void onDestroy() {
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
