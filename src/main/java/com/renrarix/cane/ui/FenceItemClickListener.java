package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;

class FenceItemClickListener implements AdapterView.OnItemClickListener {

    final FenceListActivity activity;

    FenceItemClickListener(FenceListActivity paramFenceListActivity) {
        this.activity = paramFenceListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        GeoFence localGeoFence = this.activity.adapter.getFence(paramInt);
        Intent localIntent = new Intent(this.activity, ShowFenceActivity.class);
        // ShowFenceActivity must read the fence with the same "geoFence" key. Putting it as an
        // extra needs GeoFence to be Parcelable or Serializable.
        localIntent.putExtra("geoFence", localGeoFence);
        this.activity.startActivity(localIntent);
        this.activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
