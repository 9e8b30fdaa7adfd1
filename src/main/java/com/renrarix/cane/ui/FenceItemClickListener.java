/*
 * Opens ShowFenceActivity for a tapped fence, passing the adapter's GeoFence at that position and
 * using the slide-left animation.
 */
package com.renrarix.cane.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;

class FenceItemClickListener implements AdapterView.OnItemClickListener {

    final FenceListActivity activity;

    FenceItemClickListener(FenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        GeoFence fence = this.activity.adapter.getFence(position);
        Intent intent = new Intent(this.activity, ShowFenceActivity.class);
        // The GeoFence goes into the intent as an extra, so it has to be a type an Intent can
        // carry, such as Parcelable or Serializable.
        intent.putExtra("geoFence", fence);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
