/*
 * Lists guardian users, showing each one's user name and SIM number, and makes the whole row
 * clickable. GuardianClickListener hands the bound UserInfo to the GuardianSelectListener set with
 * setListener. The constructor keeps the given list object and reads "current_imei" from the
 * "config" preferences. Rows are built through GuardianViewHolder so views are reused.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.UserInfo;

import java.util.ArrayList;

public class GuardianAdapter extends ArrayAdapter {
	private ArrayList<UserInfo> guardianList = new ArrayList<UserInfo>();
	private Activity activity;
	private String currentImei;
	/**
	 * Package-visible so GuardianClickListener can read it; while it is null, row taps do nothing.
	 */
	GuardianSelectListener listener;
	
	public GuardianAdapter(Activity activity, ArrayList<UserInfo> guardianList){
		super(activity, R.layout.guardian_item);
		this.activity = activity;
		this.guardianList = guardianList;
		
		SharedPreferences pref = this.activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
		currentImei = pref.getString("current_imei", "");
	}
	
	public UserInfo getGuardian(int position){
		return guardianList.get(position);
	}
	
	/**
	 * Replaces the held list reference, not its contents, then redraws.
	 */
	public void setGuardianList(ArrayList<UserInfo> guardianList){
		this.guardianList = guardianList;
		notifyDataSetChanged();
	}
	
	public void setListener(GuardianSelectListener listener){
		this.listener = listener;
	}
	
	
	@Override
	public int getCount(){
		return guardianList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getGuardian(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuardianViewHolder holder = null;
		if (convertView == null) {
			holder = new GuardianViewHolder();
			
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.guardian_item, null);

			holder.nameText =  (TextView)convertView.findViewById(R.id.name_text_view);
			holder.relationText =  (TextView)convertView.findViewById(R.id.relation_text_view);
			holder.phoneText =  (TextView)convertView.findViewById(R.id.phonenum_text_view);
			
			convertView.setTag(holder);
		} else {
			holder = (GuardianViewHolder) convertView.getTag();
		}

		String name = guardianList.get(position).getUserName();
		holder.nameText.setText(name);
		holder.phoneText.setText(guardianList.get(position).getSimnum());
		
		GuardianClickListener listener = new GuardianClickListener(GuardianAdapter.this, guardianList.get(position));
		// The listener goes on the row root, so a tap anywhere in the row selects it. A new one on
		// every bind keeps it tied to the item now shown.
		convertView.setOnClickListener(listener);
		
		return convertView;
	}
}
