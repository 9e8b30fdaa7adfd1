/*
 * The constructor builds the show and hide animation sets and a fade, onCreate inflates the
 * layout, and onStart plays the show animation. Closing takes two steps. OK and cancel both call
 * animateDismiss, which records in dismissedByCancel whether this is a cancel and starts the hide
 * animation. DialogHideAnimationListener, set on that animation with this dialog, can then end the
 * close through superCancel or superDismiss. The typed text reaches the caller only as a message
 * posted to the handler.
 */
package com.renrarix.cane.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarix.cane.R;

/**
 * Input prompt: OK sends the typed text to the handler as msg.obj, and both buttons close it. It
 * animates in, and animates out before the real close.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	View contentView;
	/**
	 * True when the close began from cancel and false when it began from OK; package-visible for
	 * the hide-animation listener.
	 */
	boolean dismissedByCancel;
	private Handler handler;
	private String title;
	private String hint;
	private String initialText;
	private boolean isPassword;
	private EditText inputEdit;
	private TextView okButton;

	private Animation fadeAnimation;
	private AnimationSet hideAnimation;
	private AnimationSet showAnimation;

	/**
	 * Admin password entry; the text is typed hidden.
	 */
	public ConfirmDialog(Context context, Handler handler) {
		this(context, context.getResources().getString(R.string.input_admin_pwd_promt),
				context.getResources().getString(R.string.password), "", handler);
		// Set after this(...) returns; onCreate reads it later, so the password input type still
		// applies.
		this.isPassword = true;
	}

	public ConfirmDialog(Context context, String title, String hint, String initialText, Handler handler) {
		super(context, R.style.alert_dialog);
		// Back is allowed and goes through the overridden cancel; taps outside the dialog do not
		// close it.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		this.title = title;
		this.hint = hint;
		this.initialText = initialText;
		this.handler = handler;
		this.showAnimation = (AnimationSet) AnimationLoader.load(getContext(),
				R.anim.modal_in);
		this.hideAnimation = (AnimationSet) AnimationLoader.load(getContext(),
				R.anim.modal_out);
		this.hideAnimation.setAnimationListener(new DialogHideAnimationListener(this));
		this.fadeAnimation = new DialogFadeAnimation(this);
		// A 120 ms fade of the OK button while the content animates out.
		this.fadeAnimation.setDuration(120);
	}

	private void animateDismiss(boolean isCancel) {
		this.dismissedByCancel = isCancel;
		// Both calls need onCreate to have run, because okButton and contentView are set there.
		this.okButton.startAnimation(this.fadeAnimation);
		this.contentView.startAnimation(this.hideAnimation);
	}

	/**
	 * These call the base methods directly, so they close without animating again.
	 */
	void superCancel() {
		super.cancel();
	}

	void superDismiss() {
		super.dismiss();
	}

	@Override
	public void cancel() {
		// Back and the cancel button close through the hide animation.
		animateDismiss(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_view) {
			Message msg = this.handler.obtainMessage();
			// The text is posted before the close animation starts, so the handler may see it
			// while the dialog is still showing. An empty field sends an empty string.
			msg.obj = this.inputEdit.getText().toString();
			msg.sendToTarget();
			animateDismiss(false);
		} else {
			cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		// android.R.id.content holds the layout set above, so animating it moves the whole dialog
		// body.
		this.contentView = this.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		((TextView) findViewById(R.id.title_text)).setText(this.title);
		this.inputEdit = (EditText) findViewById(R.id.input_edit);
		this.inputEdit.setHint(this.hint);
		this.inputEdit.setText(this.initialText);
		if (this.isPassword) {
			this.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		this.okButton = (TextView) findViewById(R.id.ok_view);
		this.okButton.setOnClickListener(this);
		findViewById(R.id.cancel_view).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// contentView is set in onCreate, which runs before onStart on the first show.
		this.contentView.startAnimation(this.showAnimation);
	}
}
