/*
 * Handles the fence list screen's toolbar. Back closes the screen with the slide-right animation,
 * and the new button opens ShowMapActivity with the slide-left animation.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class FenceListClickListener implements View.OnClickListener {

    final FenceListActivity activity;

    FenceListClickListener(FenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two are ignored.
        switch (v.getId()) {
        case R.id.back:
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.new_btn:
            Intent intent = new Intent(this.activity,
                    ShowMapActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        }
    }
}
