/*
 * Builds the feedback screen. Back and finish share one FeedBackClickListener. FeedBackTextWatcher
 * gets the limit and the input so it can update lengthView as the user types. handler is a
 * FeedBackHandler created on the main thread.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.view.LoadingDialog;

/**
 * Sends the user's feedback, at most 140 display characters; the counter shows how many are left.
 */
public class FeedBackActivity extends BaseActivity {

	/** The limit FeedBackClickListener enforces. */
	static final int MAX_LENGTH = 140;

	EditText contentInput;
	TextView lengthView;
	LoadingDialog progressDialog;
	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		FeedBackClickListener clickListener = new FeedBackClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.finish_btn)).setOnClickListener(clickListener);

		lengthView = (TextView) findViewById(R.id.length_view);
		// Shows the full allowance before anything is typed, for example 140 for an empty box.
		lengthView.setText(String.valueOf(MAX_LENGTH));
		contentInput = (EditText) findViewById(R.id.content_edt);
		contentInput.addTextChangedListener(new FeedBackTextWatcher(this, this, MAX_LENGTH, contentInput));
	}
}
