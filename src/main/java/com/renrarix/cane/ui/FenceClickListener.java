/*
 * Handles taps on the new-fence screen: back closes it, and finish checks the name and radius
 * fields, builds a geofence from the activity's selected point and type, stores it through
 * GeoFenceDao, and closes the screen after a toast for the outcome.
 */
package com.renrarix.cane.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;

import db.GeoFenceDao;
import util.AppUtils;

class FenceClickListener implements View.OnClickListener {

    final NewFenceActivity activity;

    FenceClickListener(NewFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.finish_btn:
                final String promptString = activity.getResources().getString(R.string.empty_alarm);
                // Fields are checked in order, name then radius, and the first one that is empty
                // after trimming gets the empty_alarm text formatted with that field's label.
                if (TextUtils.isEmpty(activity.fenceNameEdit.getText().toString().trim())) {
                    String alert = String.format(promptString, activity.getResources().getString(
                            R.string.fence_name));
                    AppUtils.showToast(activity, alert);
                } else if (TextUtils.isEmpty(activity.radiusEdit.getText().toString().trim())) {
                    String alert = String.format(promptString, activity.getResources().getString(
                            R.string.fence_radius));
                    AppUtils.showToast(activity, alert);
                } else if (!"".equals(activity.radiusEdit.getText().toString().trim())) {
                    GeoFenceDao dao = new GeoFenceDao(activity);
                    GeoFence fence = new GeoFence();
                    // The id is the current time in milliseconds, written as decimal text.
                    fence.setFenceId(String.valueOf(System.currentTimeMillis()));
                    // The stored name is the untrimmed text; trimming applies only to the
                    // emptiness check.
                    fence.setFenceName(activity.fenceNameEdit.getText().toString());
                    fence.setUserId("launcer_su");
                    fence.setLatitude(activity.poiLatitude);
                    fence.setLongitude(activity.poiLongitude);
                    // Radius text that is not a number, such as a lone ".", is refused with a prompt.
                    try {
                        // Example: a radius field of " 150 " trims to "150" and is stored as
                        // 150.0.
                        fence.setRadius(Double.parseDouble(activity.radiusEdit.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        AppUtils.showToastResId(activity, R.string.pls_valid_radius);
                        // break leaves the switch before the insert, so the screen stays open and
                        // the user can correct the radius.
                        break;
                    }
                    fence.setFenceType(activity.fenceType);
                    final long result = dao.insertGeoFence(fence);
                    // An insert result of -1 is treated as failure; in either case the screen
                    // finishes after the toast.
                    if(-1 != result) {
                        Toast toast = Toast.makeText(activity, R.string.save_result_success, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(activity, R.string.save_result_fail, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    activity.finish();
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
        }
    }

}
