/*
 * Turns a tap on a fence row's delete button into onDelete(position) on the GeoFenceAdapter's
 * listener. Clicks from views with other ids, or with no listener set, do nothing.
 */
package adapter;

import android.view.View;

import com.renrarix.cane.R;

class FenceDeleteClickListener implements View.OnClickListener {
	final GeoFenceAdapter adapter;
	private int position;
	
	public FenceDeleteClickListener(GeoFenceAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.del_btn:
				if(adapter.listener != null){
					adapter.listener.onDelete(position);
				}
			break;
		}
	}
}
