/*
 * Takes the password typed for the adapter as msg.obj and forwards it, with the adapter's
 * selectedPosition, to its ValueCallback; when no listener is set the message is dropped without a
 * toast.
 */
package adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrarix.cane.R;
import util.AppUtils;

class SosNumberHandler extends Handler {
	final SosNumberAdapter adapter;
	SosNumberHandler(SosNumberAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		if (this.adapter.listener != null) {
			String password = (String) msg.obj;
			// An empty or null password shows a prompt toast and stops, so the callback never
			// receives an empty value.
			if (TextUtils.isEmpty(password)) {
				String tip = this.adapter.context.getResources().getString(
						R.string.input_admin_pwd_promt);
				AppUtils.showToast(this.adapter.context, tip);
				return;
			}
			this.adapter.listener.accept(this.adapter.selectedPosition, password);
		}
	}
}
