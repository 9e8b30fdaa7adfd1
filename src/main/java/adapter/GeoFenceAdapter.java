/*
 * Lists geofences by name, each row with a delete button. A tap on that button goes through
 * FenceDeleteClickListener to the FenceDeleteListener given to setListener, which receives only
 * the row position. The adapter keeps the list object it is given, and setFenceList swaps it and
 * redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;

import java.util.ArrayList;

public class GeoFenceAdapter extends ArrayAdapter {
	/**
	 * Package-visible so FenceDeleteClickListener can read it; while it is null, delete taps are
	 * ignored.
	 */
	FenceDeleteListener listener;
	private Context context;
	private ArrayList<GeoFence> fenceList = new ArrayList<GeoFence>();
	
	public GeoFenceAdapter(Context context, ArrayList<GeoFence> fenceList){
		super(context, R.layout.fence_item);
		this.context = context;
		this.fenceList = fenceList;
	}
	
	public GeoFence getFence(int position){
		return fenceList.get(position);
	}
	
	public void setFenceList(ArrayList<GeoFence> list){
		this.fenceList = list;
		notifyDataSetChanged();
	}
	
	public void setListener(FenceDeleteListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount(){
		return fenceList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getFence(position);
	}
	
	@Override
	public long getItemId(int position){
		// Ids are positions, so an id refers to whichever fence is at that index now.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GeoFenceViewHolder holder = null;
		if (convertView == null) {
			holder = new GeoFenceViewHolder();
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fence_item, null);

			holder.fenceNameText =  (TextView)convertView.findViewById(R.id.fence_name_text);
			holder.deleteButton =  (ImageButton)convertView.findViewById(R.id.del_btn);

			convertView.setTag(holder);
		} else {
			holder = (GeoFenceViewHolder) convertView.getTag();
		}

		holder.fenceNameText.setText(fenceList.get(position).getFenceName());
		// A new listener on every bind keeps the position in step with the recycled row.
		holder.deleteButton.setOnClickListener(new FenceDeleteClickListener(this, position));
		
		return convertView;
	}
}
