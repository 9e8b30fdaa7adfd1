/*
 * Shows the user's canes and marks with a check image the one whose IMEI matches the
 * "current_imei" preference. Rows reuse their views through CaneViewHolder. Only each row's
 * next-page area is clickable: CaneClickListener sends the bound CaneInfo to the listener set with
 * setItemClickListener. The adapter keeps the list object it is given, and setCaneList swaps it
 * and redraws.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneInfo;

import java.util.ArrayList;

import util.AppUtils;

public class CaneListAdapter extends ArrayAdapter {
	private ArrayList<CaneInfo> caneList = new ArrayList<CaneInfo>();
	private Activity activity;
	private String currentImei;
	private CaneListListener selectListener;
	CaneSelectListener itemClickListener;
	
	public CaneListAdapter(Activity activity, ArrayList<CaneInfo> caneList){
		super(activity, R.layout.cane_item);
		this.activity = activity;
		this.caneList = caneList;
		
		SharedPreferences pref = this.activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
		// Read once here, defaulting to "" when absent, so a later change to the preference shows
		// only in a new adapter.
		currentImei = pref.getString("current_imei", "");
	}
	
	public CaneInfo getCane(int position){
		return caneList.get(position);
	}
	
	public ArrayList<CaneInfo> getCaneList(){
		return caneList;
	}
	
	public void setCaneList(ArrayList<CaneInfo> caneList){
		this.caneList = caneList;
		notifyDataSetChanged();
	}
	
	public void setSelectListener(CaneListListener listener){
		this.selectListener = listener;
	}
	
	public void setItemClickListener(CaneSelectListener listener){
		this.itemClickListener = listener;
	}
	
	@Override
	public int getCount(){
		return caneList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getCane(position);
	}
	
	@Override
	public long getItemId(int position){
		// Ids are just positions, so an id names whichever cane sits at that index now.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaneViewHolder holder = null;
		if (convertView == null) {
			holder = new CaneViewHolder();
			
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.cane_item, null);

			holder.checkedImage = (ImageView)convertView.findViewById(R.id.checked_img);
			holder.caneNameText =  (TextView)convertView.findViewById(R.id.cane_name_text);
			holder.nextPageLayout = (View)convertView.findViewById(R.id.next_page_layout);

			convertView.setTag(holder);
		} else {
			holder = (CaneViewHolder) convertView.getTag();
		}

		// Both visibility branches are set because a recycled row keeps the state of the item it
		// last showed. INVISIBLE, unlike GONE, keeps the image's space in the layout.
		if(currentImei.equals(caneList.get(position).getImei())){
			holder.checkedImage.setVisibility(View.VISIBLE);
		}
		else{
			holder.checkedImage.setVisibility(View.INVISIBLE);
		}
		String name = AppUtils.decodeUnicode(caneList.get(position).getName());
		holder.caneNameText.setText(name);
		holder.caneNameText.setTag(caneList.get(position).getImei());
		
		// A new listener on every bind ties the click to the item now in this row, not to the one
		// the recycled view showed before.
		CaneClickListener listener = new CaneClickListener(CaneListAdapter.this, caneList.get(position));
		holder.nextPageLayout.setOnClickListener(listener);
		
		return convertView;
	}
}
