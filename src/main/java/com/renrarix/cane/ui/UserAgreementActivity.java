/*
 * Shows the user agreement. Title, body and company text are read from string resources and
 * rendered as HTML into three text views, and the back button closes the screen through
 * UserAgreementBackListener. Analytics page and session tracking runs in onResume and onPause.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;

public class UserAgreementActivity extends BaseActivity{

	private static final String TAG = UserAgreementActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_agreement);
		TextView titleView = (TextView) findViewById(R.id.agreement_title_view);
		// Html.fromHtml turns markup in these resource strings into styled text, so their tags
		// appear as formatting rather than literal text.
		titleView.setText(Html.fromHtml(getResources().getString(R.string.user_agreement_title)));
		TextView detailTextView = (TextView) findViewById(R.id.agreement_detail_view);
		detailTextView.setText(Html.fromHtml(getResources().getString(R.string.agreement_detail)));
		TextView companyView = (TextView) findViewById(R.id.agreement_company_view);
		companyView.setText(Html.fromHtml(getResources().getString(R.string.user_agreement_company)));
		UserAgreementBackListener listener = new UserAgreementBackListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(listener);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
