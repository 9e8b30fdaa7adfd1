/*
 * One click handler shared by navigation views, dispatching on the clicked view's id: back closes
 * the activity with a right slide, the green-light view opens a GreenLightOffDialog, and the bind
 * button opens BondActivity carrying bindType as bind_type. Clicks on any other id do nothing.
 */
package nav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.ui.BondActivity;
import com.renrarix.cane.ui.view.GreenLightOffDialog;

public class NavClickListener implements View.OnClickListener{
	private Activity activity;
	private int bindType;
	public NavClickListener(Activity activity,int bindType) {
		this.activity = activity;
		this.bindType = bindType;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.green_light_off_view:
			new GreenLightOffDialog(activity).show();
			break;
		case R.id.goto_bind_btn:
			Intent intent=new Intent(activity,BondActivity.class);
			intent.putExtra("bind_type", bindType);
			// For bindType 201 the current activity is finished as well, so it is not left in the
			// back stack behind BondActivity.
			if(201==bindType){
				activity.finish();
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
}
