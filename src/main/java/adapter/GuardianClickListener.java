/*
 * When its row is tapped, passes the UserInfo captured at bind time to the adapter's
 * GuardianSelectListener; without a listener the tap is ignored.
 */
package adapter;

import android.view.View;

import com.renrarix.cane.db.model.UserInfo;

class GuardianClickListener implements View.OnClickListener {
	private UserInfo guardian;
	final GuardianAdapter adapter;
	
	public GuardianClickListener(GuardianAdapter adapter, UserInfo guardian){
		this.adapter = adapter;
		this.guardian = guardian;
	}
	
	@Override
	public void onClick(View view) {
		if(adapter.listener != null){
			adapter.listener.onGuardianSelected(guardian);
		}
	}
}
