/*
 * Update prompt showing a message, a download size and a checkbox; its OK button stops
 * UpgradeService and starts DownloadService with the download address. cancel() and
 * dismissDialog() both call animateDismiss. The hide listener then posts
 * UpdateDialogDismissRunnable, which calls superCancel or superDismiss according to
 * dismissedByCancel. onCreate attaches UpdateDialogCheckListener to the checkbox and
 * UpdateDialogDismissListener to the dialog, which pass the checkbox state and each dismissal on
 * to AppUtils.
 */
package com.renrarix.cane.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.update.DownloadService;
import com.renrarix.cane.update.UpgradeService;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    
	static final String TAG = UpdateDialog.class.getSimpleName();
	
	View contentView;
	/**
	 * Read by the dismiss runnable to choose the cancel or the plain dismiss path after the hide
	 * animation.
	 */
	boolean dismissedByCancel;
	private String apkSize;
	private String downloadUrl;
	private String message;
	private TextView cancelButton;
	private TextView okButton;
	private CheckBox noMoreCheckBox;
	private Activity activity;
	
	private Animation fadeAnimation;
	private AnimationSet hideAnimation;
	private AnimationSet showAnimation;
	
	/**
	 * The fields are assigned after the theme constructor runs and are read in onCreate on first
	 * show.
	 */
	public UpdateDialog(Activity activity,String message,String apkSize,String downloadUrl) {
		this(activity, 0);
		this.activity = activity;
        this.message = message;
        this.apkSize = apkSize;
		this.downloadUrl = downloadUrl;
	}
	
	public UpdateDialog(Context context, int theme) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.showAnimation = (AnimationSet) AnimationLoader.load(getContext(),
                R.anim.modal_in);
        this.hideAnimation = (AnimationSet) AnimationLoader.load(getContext(),
                R.anim.modal_out);
        this.hideAnimation.setAnimationListener(new UpdateDialogHideListener(this));
        this.fadeAnimation = new UpdateDialogFadeAnimation(this);
        this.fadeAnimation.setDuration(120);
        
    }
	
	/**
	 * okButton and contentView come from onCreate, so this must not run before the dialog is
	 * created.
	 */
	private void animateDismiss(boolean isCancel) {
        this.dismissedByCancel = isCancel;
        this.okButton.startAnimation(this.fadeAnimation);
        this.contentView.startAnimation(this.hideAnimation);
    }
	
	/**
	 * Reach Dialog's own close methods without re-entering the overridden, animated cancel().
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
	
    @Override
    public void cancel() {
        animateDismiss(true);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// OK swaps services: UpgradeService is stopped and DownloadService is started with
		// downloadUrl under the address extra.
		case R.id.ok_view:
			Intent upgradeIntent = new Intent(this.activity, UpgradeService.class);
			this.activity.stopService(upgradeIntent);
			Intent downloadIntent = new Intent(this.activity, DownloadService.class);
			downloadIntent.putExtra("address", this.downloadUrl);
			this.activity.startService(downloadIntent);
			break;
		// Cancel only stops UpgradeService.
		case R.id.cancel_view:
			Intent intent = new Intent(this.activity, UpgradeService.class);
			this.activity.stopService(intent);
			break;
		}
		// Both buttons close through the non-cancel animated path.
		dismissDialog();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_auto_dialog);
        this.contentView = this.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        TextView messageView = (TextView) findViewById(R.id.msg_text);
        messageView.setText(message);
        this.cancelButton = (TextView) findViewById(R.id.cancel_view);
        this.okButton = (TextView) findViewById(R.id.ok_view);
        noMoreCheckBox = (CheckBox) findViewById(R.id.nomore_check_box);
        String apkSizeText = this.activity.getResources().getString(R.string.apk_size);
        TextView apkSizeTextView = (TextView) findViewById(R.id.apk_size_text);
        // The apk_size string serves as a format pattern, with apkSize as its only argument.
        apkSizeTextView.setText(String.format(apkSizeText, apkSize));
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        // Every check or uncheck is forwarded at once, not only when the dialog closes.
        noMoreCheckBox.setOnCheckedChangeListener(new UpdateDialogCheckListener(this,this.activity));
        // Fires on either close path, because Dialog's cancel also ends in a dismiss.
        setOnDismissListener(new UpdateDialogDismissListener(this,this.activity));
    }

    @Override
    protected void onStart() {
    	this.contentView.startAnimation(this.showAnimation);
    }
    
}
