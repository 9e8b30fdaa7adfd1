/*
 * On a delete-button tap, stores the row's position in the FamilyNumberAdapter's selectedIndex,
 * then shows a new ConfirmDialog tied to its AdminPwdHandler. The index must be set first because
 * that handler submits it.
 */
package adapter;

import android.view.View;

import com.renrarix.cane.ui.view.ConfirmDialog;

class FamilyDeleteListener implements View.OnClickListener {
	final FamilyNumberAdapter adapter;
	private int position;
	
	public FamilyDeleteListener(FamilyNumberAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.selectedIndex = position;
		adapter.dialog = new ConfirmDialog(adapter.context, adapter.handler);
		adapter.dialog.show();
	}
}
