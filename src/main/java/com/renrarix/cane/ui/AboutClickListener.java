/*
 * Routes taps on the about screen by view id. The back button closes the screen with the
 * slide-right animation, the update row starts an update check, and the feedback row opens
 * FeedBackActivity with the slide-left animation.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.update.UpdateChecker;

class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.check_update_layout:
            // The localized upgrade_language string is appended directly to the query string, so
            // the server receives the language the app is running in.
            String language = this.activity.getResources().getString(
                    R.string.upgrade_language);
            String updateUrl = "http://update.example:8082/api/user?action=updateapp"
                    + language;
            UpdateChecker.startCheck(this.activity, updateUrl);
            break;
        case R.id.feedback_layout:
            Intent intent = new Intent();
            intent.setClass(this.activity, FeedBackActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        }
    }
}
