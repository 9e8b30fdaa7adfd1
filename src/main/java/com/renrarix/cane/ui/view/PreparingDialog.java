/*
 * Takes the message as a string resource id, kept until onCreate sets it on the inflated
 * message_dialog layout. The dialog is its own click listener on OK. A touch outside does not
 * close it.
 */
package com.renrarix.cane.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrarix.cane.R;

/**
 * Shows one message with an OK button that closes it.
 */
public class PreparingDialog extends Dialog implements View.OnClickListener {

	private int messageResId;

	public PreparingDialog(Context context, int messageResId) {
		super(context, R.style.alert_dialog);
		this.messageResId = messageResId;
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);
		((TextView) findViewById(R.id.msg_text)).setText(this.messageResId);
		findViewById(R.id.ok_view).setOnClickListener(this);
	}
}
