/*
 * First records the tapped row in the SosNumberAdapter's selectedPosition, then shows a new
 * ConfirmDialog wired to that adapter's handler. This order lets the handler read which row the
 * dialog is for.
 */
package adapter;

import android.view.View;

import com.renrarix.cane.ui.view.ConfirmDialog;

class DialogOpenListener implements View.OnClickListener {
	final SosNumberAdapter adapter;
	private int position;
	
	public DialogOpenListener(SosNumberAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.selectedPosition = position;
		adapter.passwordDialog = new ConfirmDialog(adapter.context, adapter.handler);
		adapter.passwordDialog.show();
	}
}
