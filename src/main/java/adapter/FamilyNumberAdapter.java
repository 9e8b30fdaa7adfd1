/*
 * Lists family contacts, each with a name, a number and a delete button. Deleting goes through a
 * password step: FamilyDeleteListener sets selectedIndex and opens a ConfirmDialog wired to
 * handler. AdminPwdHandler then passes that index and the entered password to the
 * PwdSubmitListener set with setListener. Names are decoded with AppUtils.decodeUnicode before
 * display.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.FamilyNumber;
import com.renrarix.cane.ui.view.ConfirmDialog;

import java.util.ArrayList;

import util.AppUtils;

public class FamilyNumberAdapter extends ArrayAdapter {
	ConfirmDialog dialog;
	/**
	 * Stays at -1 until a delete button is tapped; after that it keeps the last tapped row.
	 */
	int selectedIndex = -1;
	Context context;
	PwdSubmitListener listener;
	/**
	 * Built during field initialisation with this adapter, so it exists before any dialog can be
	 * opened.
	 */
	Handler handler = new AdminPwdHandler(this);
	private String imei = "";
	private String userType = "";
	private ArrayList<FamilyNumber> familyList = new ArrayList<FamilyNumber>();
	
	public FamilyNumberAdapter(Context context, ArrayList<FamilyNumber> familyList, String imei, String userType) {
		super(context, R.layout.sos_num_item);
		this.context = context;
		this.familyList = familyList;
		this.imei = imei;
		this.userType = userType;
	}
	
	public FamilyNumber getFamily(int position){
		return familyList.get(position);
	}
	
	public ArrayList<FamilyNumber> getFamilyList(){
		return familyList;
	}
	
	public void setFamilyList(ArrayList<FamilyNumber> list){
		this.familyList = list;
		notifyDataSetChanged();
	}
	
	public void setListener(PwdSubmitListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount(){
		return familyList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getFamily(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyNumberHolder holder = null;
		if (convertView == null) {
			holder = new FamilyNumberHolder();
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.family_num_item, null);

			holder.nameText = (TextView)convertView.findViewById(R.id.family_name_text);
			holder.numberText = (TextView)convertView.findViewById(R.id.family_num_text);
			holder.deleteButton = (ImageButton)convertView.findViewById(R.id.del_btn);

			convertView.setTag(holder);
		} else {
			holder = (FamilyNumberHolder) convertView.getTag();
		}

		String name = AppUtils.decodeUnicode(familyList.get(position).getContact());
		holder.nameText.setText(name);
		holder.numberText.setText(familyList.get(position).getFamilyNumber());
		// The listener is recreated on every bind, so its position matches the row now shown in
		// the recycled view.
		FamilyDeleteListener listener = new FamilyDeleteListener(this, position);
		holder.deleteButton.setOnClickListener(listener);
		
		// Rows for user type "s" hide the delete button, and INVISIBLE keeps its space. Both
		// branches are set because recycled views keep their old visibility.
		if("s".equals(userType)){
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		else{
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
}
