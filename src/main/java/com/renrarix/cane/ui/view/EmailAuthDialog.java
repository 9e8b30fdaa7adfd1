/*
 * Confirmation dialog with OK and cancel buttons, whose message and button texts are string
 * resources and whose OK action is chosen by an integer dialog type. The public constructor first
 * runs the theme constructor, which loads the show and hide animations and wires the hide listener
 * and the 120 ms window fade; it then stores the texts and type, which onCreate reads on first
 * show. cancel() and dismissDialog() both go through animateDismiss. The hide listener then posts
 * EmailAuthDialogDismissRunnable, which reads dismissedByCancel to call either superCancel or
 * superDismiss.
 */
package com.renrarix.cane.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.GuideFMActivity;
import com.renrarix.cane.ui.NewFamilyNumberActivity;
import com.renrarix.cane.ui.RegisterActivity;

public class EmailAuthDialog extends Dialog implements View.OnClickListener {
    
	View contentView;
	/**
	 * Set by animateDismiss and read by the dismiss runnable after the hide animation, so the
	 * final close uses cancel semantics only when cancel() started it.
	 */
	boolean dismissedByCancel;
	private Handler handler;
	private int messageResId;
	private TextView cancelButton;
	private TextView okButton;
	private Activity activity;
	private int okTextResId,cancelTextResId;
	/**
	 * Picks the OK action in onClick and decides in onCreate whether the cancel button is hidden;
	 * a type with no matching case only closes the dialog.
	 */
	private int dialogType;
	
	private Animation fadeAnimation;
	private AnimationSet hideAnimation;
	private AnimationSet showAnimation;
	
	/**
	 * The texts and type are assigned after the theme constructor returns and must be in place
	 * before show(), because onCreate reads them.
	 */
	public EmailAuthDialog(Activity activity, int messageResId, int okTextResourceId, int cancelTextResourceId, int dialogType) {
		this(activity, 0);
		this.activity = activity;
        this.messageResId = messageResId;
        this.okTextResId = okTextResourceId;
        this.cancelTextResId = cancelTextResourceId;
        this.dialogType = dialogType;
    }
	
	
	public EmailAuthDialog(Context context, int theme) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // AnimationLoader.load must return AnimationSet instances for modal_in and modal_out,
        // otherwise these casts throw ClassCastException.
        this.showAnimation = (AnimationSet) AnimationLoader.load(getContext(),
                R.anim.modal_in);
        this.hideAnimation = (AnimationSet) AnimationLoader.load(getContext(),
                R.anim.modal_out);
        this.hideAnimation.setAnimationListener(new EmailAuthDialogHideListener(this));
        this.fadeAnimation = new EmailAuthDialogFadeAnimation(this);
        this.fadeAnimation.setDuration(120);
        
    }
	
	/**
	 * The fade runs on okButton only as a host, yet it changes the whole window's alpha. Both
	 * okButton and contentView are assigned in onCreate, so calling this before the dialog has
	 * been created throws a NullPointerException.
	 */
	private void animateDismiss(boolean isCancel) {
        this.dismissedByCancel = isCancel;
        this.okButton.startAnimation(this.fadeAnimation);
        this.contentView.startAnimation(this.hideAnimation);
    }
	
	/**
	 * Let the dismiss runnable reach Dialog's own cancel and dismiss, bypassing the overridden
	 * cancel(), which would start the hide animation again.
	 */
	void superCancel() {
        super.cancel();
    }

    void superDismiss() {
        super.dismiss();
    }
    
    public void dismissDialog() {
        animateDismiss(false);
    }
    
    public void setHandler(Handler handler) {
		this.handler = handler;
	}
    
    /**
     * Replaces the immediate cancel, including the one the back key triggers, with the animated
     * close; Dialog's real cancel runs only later, through superCancel.
     */
    @Override
    public void cancel() {
        animateDismiss(true);
    }
    
	@Override
	public void onClick(View v) {
		// Dialog type 7 leads to the family number screen whichever button is pressed
		if (7 == this.dialogType) {
			Intent intent = new Intent();
	        intent.setClass(this.activity, NewFamilyNumberActivity.class);
	        intent.putExtra("from_new_sos", true);
	        this.activity.startActivity(intent);
	        this.activity.finish();
	        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	        dismissDialog();
		} else {
			// Only the OK button triggers an action; a press on the cancel button falls through to
			// the dismissal below.
			if (v.getId() == R.id.ok_view) {
            	switch (this.dialogType) {
                // Types 1, 4 and 8 open RegisterActivity on top of the current activity, which
                // stays open.
                case 1:
                case 4:
                case 8:
                {
                	Intent intent = new Intent();
    		        intent.setClass(this.activity, RegisterActivity.class);
    		        this.activity.startActivity(intent);
    		        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }break;
                // Types 2, 5, 6, 9 and 19 open GuideFMActivity with bind_type 203.
                case 2:
                case 5:
                case 6:
                case 9:
                case 19:
                {
                	Intent intent = new Intent();
		            intent.setClass(this.activity, GuideFMActivity.class);
					intent.putExtra("bind_type", 203);
    		        this.activity.startActivity(intent);
    		        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }break;
                // Types 3 and 12 start a view intent in a new task.
                case 3:
                {
                	Intent intent = new Intent();
                	intent.setAction(Intent.ACTION_VIEW);
                	intent.setData(Uri.parse("about:blank"));
                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	this.activity.startActivity(intent);
                	this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }break;
                case 7:
                {
                	Intent intent = new Intent();
		            intent.setClass(this.activity, NewFamilyNumberActivity.class);
		            intent.putExtra("from_new_sos", true);
    		        this.activity.startActivity(intent);
    		        this.activity.finish();
    		        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }break;
                case 12:
                {
                	Intent intent = new Intent();
                	intent.setAction(Intent.ACTION_VIEW);
                	intent.setData(Uri.parse("about:blank"));
                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	this.activity.startActivity(intent);
                	this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }break;
                // Types 16 and 18 pass the OK action to the caller's handler as an empty message
                // with what 0; without setHandler nothing is sent, but the dialog still closes.
                case 16:
                {
                	if(this.handler != null){
                		this.handler.sendEmptyMessage(0);
                	}
                }break;
                case 18:
                {
                	if(this.handler != null){
                		this.handler.sendEmptyMessage(0);
                	}
                }break;
				}
            }
			// Runs for both buttons after any OK action and always uses the non-cancel close path.
			dismissDialog();
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_auth_dialog);
        // The window's content frame is the view that the show and hide animations move and that
        // the hide listener sets to GONE.
        this.contentView = this.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        TextView messageView = (TextView) findViewById(R.id.msg_text);
        messageView.setText(messageResId);
        this.cancelButton = (TextView) findViewById(R.id.cancel_view);
        this.cancelButton.setText(this.cancelTextResId);
        this.okButton = (TextView) findViewById(R.id.ok_view);
        this.okButton.setText(this.okTextResId);
        // Types 17, 20 and 21 show only the OK button; INVISIBLE keeps the cancel button's space
        // in the layout.
        if((17 == this.dialogType) ||
        		(20 == this.dialogType) || 
        		(21 == this.dialogType)){
        	cancelButton.setVisibility(View.INVISIBLE);
        }
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    /**
     * Plays modal_in on the content view each time the dialog starts.
     */
    @Override
    protected void onStart() {
    	this.contentView.startAnimation(this.showAnimation);
    }
    
}
