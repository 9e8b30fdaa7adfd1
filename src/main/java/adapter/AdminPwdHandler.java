/*
 * Checks the admin password carried by a message from the delete dialog. A non-empty one goes,
 * with the adapter's selectedIndex, to the registered PwdSubmitListener; an empty or null one
 * shows a prompt toast instead.
 */
package adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrarix.cane.R;

import util.AppUtils;

class AdminPwdHandler extends Handler {
	
	final FamilyNumberAdapter adapter;
	
	AdminPwdHandler(FamilyNumberAdapter adapter){
		this.adapter = adapter;
	}
	
	// msg.obj carries the admin password entered in the dialog
	@Override
	public void handleMessage(Message msg) {
		// With no listener set, the message is dropped without any feedback.
		if(adapter.listener != null){
			final String pwd = (String)msg.obj;
			if(TextUtils.isEmpty(pwd)){
				String promt = adapter.context.getResources().getString(R.string.input_admin_pwd_promt);
				AppUtils.showToast(adapter.context, promt);
			}
			else{
				adapter.listener.submit(adapter.selectedIndex, pwd);
			}
		}
	}
}
