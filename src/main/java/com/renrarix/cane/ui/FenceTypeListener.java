/*
 * Maps the checked fence-type radio button to the activity's fenceType: 1 for the safe button, 2
 * for the dangerous one.
 */
package com.renrarix.cane.ui;

import android.widget.RadioGroup;

import com.renrarix.cane.R;

class FenceTypeListener implements RadioGroup.OnCheckedChangeListener {

    final NewFenceActivity activity;

    FenceTypeListener(NewFenceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves fenceType unchanged.
        switch(checkedId) {
            case R.id.type_safe_btn:
                activity.fenceType = 1;
                break;
            case R.id.type_dangerous_btn:
                activity.fenceType = 2;
                break;
        }
    }
}
