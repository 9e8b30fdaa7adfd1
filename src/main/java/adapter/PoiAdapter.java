/*
 * Lists AMap points of interest, each row showing the PoiItem's title and snippet. The adapter
 * keeps the very list object it is given, so clearPois empties the caller's list as well.
 * setPoiList swaps in another list, and both calls redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.renrarix.cane.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends ArrayAdapter {
	private ArrayList<PoiItem> poiList;
	private Context context;
	
	public PoiAdapter(Context context, List<PoiItem> list){
		super(context, R.layout.poi_item);
		this.context = context;
		// The list must be an ArrayList at runtime or this cast throws ClassCastException; the
		// cast does not copy it.
		this.poiList = (ArrayList<PoiItem>) list;
	}
	
	public PoiItem getPoi(int position){
		return poiList.get(position);
	}
	
	/**
	 * Clears in place, so any other holder of the same list also sees it empty.
	 */
	public void clearPois(){
		poiList.clear();
		notifyDataSetChanged();
	}
	
	public void setPoiList(List<PoiItem> list){
		this.poiList = (ArrayList<PoiItem>) list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return poiList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getPoi(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;
		if (convertView == null) {
			holder = new PoiViewHolder();
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.poi_item, null);

			holder.titleText = (TextView)convertView.findViewById(R.id.item_text);
			holder.addressText = (TextView)convertView.findViewById(R.id.item_address);

			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}

		holder.titleText.setText(poiList.get(position).getTitle());
		holder.addressText.setText(poiList.get(position).getSnippet());
		return convertView;
	}
}
