/*
 * Forwards a tap on a cane row's next-page area to the adapter's CaneSelectListener with the cane
 * captured at bind time; with no listener set nothing happens.
 */
package adapter;

import android.view.View;

import com.renrarix.cane.db.model.CaneInfo;

class CaneClickListener implements View.OnClickListener {
	final CaneListAdapter adapter;
	private CaneInfo cane;
	
	public CaneClickListener(CaneListAdapter adapter, CaneInfo cane){
		this.adapter = adapter;
		this.cane = cane;
	}
	
	@Override
	public void onClick(View view) {
		if(adapter.itemClickListener != null){
			adapter.itemClickListener.onCaneSelected(cane);
		}
	}
}
