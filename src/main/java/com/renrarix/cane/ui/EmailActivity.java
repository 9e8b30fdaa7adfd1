/*
 * Builds the email screen. It reads the current user name from the "config" preferences, wires
 * back and finish to one EmailClickListener, and attaches EmailTextWatcher to the input. The
 * fields are package-visible so those helpers and EmailHandler can read and update them; submitted
 * and savedEmail are not set here.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

/**
 * Sets the current user's email address. Back returns it to PersonActivity as "email" once the
 * server has accepted it.
 */
public class EmailActivity extends BaseActivity {
	static final String TAG = EmailActivity.class.getSimpleName();

	EditText emailInput;
	boolean submitted;
	String savedEmail;
	String currentUserName;
	LoadingDialog progressDialog;
	/**
	 * Created with the activity on the main thread, so its messages are handled there.
	 */
	Handler handler = new EmailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);

		currentUserName = getSharedPreferences("config", MODE_PRIVATE).getString("current_user_name", "");

		EmailClickListener clickListener = new EmailClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.finish_btn)).setOnClickListener(clickListener);

		emailInput = (EditText) findViewById(R.id.email_edt);
		emailInput.addTextChangedListener(new EmailTextWatcher(this, emailInput));
	}
}
