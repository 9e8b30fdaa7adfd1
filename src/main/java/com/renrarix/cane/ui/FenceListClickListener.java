package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;

class FenceListClickListener implements View.OnClickListener {

    final FenceListActivity activity;

    FenceListClickListener(FenceListActivity paramFenceListActivity) {
        this.activity = paramFenceListActivity;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.back:
            this.activity.finish();
            // The transition must come straight after finish or startActivity to apply to that
            // change.
            this.activity.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            break;
        case R.id.new_btn:
            // The list stays open underneath, so closing the map returns here.
            Intent localIntent = new Intent(this.activity,
                    ShowMapActivity.class);
            this.activity.startActivity(localIntent);
            this.activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        }
    }
}
