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
import com.renrarix.cane.db.model.SosNumber;
import com.renrarix.cane.ui.view.ConfirmDialog;
import util.AppUtils;

import java.util.ArrayList;

public class SosNumberAdapter extends ArrayAdapter {

	private ArrayList<SosNumber> sosNumbers = new ArrayList<SosNumber>();

	Context context;

	/**
	 * Row index that SosNumberHandler passes to the listener; it stays -1 until something sets it.
	 */
	int selectedPosition = -1;

	private String userName = "";
	
	private String mode = "";
	
	public SosNumber getSosNumber(int position) {
		return sosNumbers.get(position);
	}

	public ArrayList<SosNumber> getSosNumbers() {
		return sosNumbers;
	}

	/**
	 * Keeps the given list itself, not a copy, and refreshes the view; later edits to that list
	 * show only after another notifyDataSetChanged.
	 */
	public void setSosNumbers(ArrayList<SosNumber> sosNumbers) {
		this.sosNumbers = sosNumbers;
		notifyDataSetChanged();
	}

	public void setListener(ValueCallback listener) {
		this.listener = listener;
	}

	ConfirmDialog passwordDialog;

	ValueCallback listener;

	Handler handler = new SosNumberHandler(this);

	public SosNumberAdapter(Context context, ArrayList<SosNumber> sosNumbers,
			String userName, String mode) {
		// Only the row layout goes to the superclass; the count and the items come from sosNumbers
		// through the overrides below, not from ArrayAdapter's own storage.
		super(context, R.layout.sos_num_item);
		this.context = context;
		this.sosNumbers = sosNumbers;
		this.userName = userName;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return sosNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return getSosNumber(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoTextButtonHolder holder;
		if (convertView == null) {
			holder = new TwoTextButtonHolder();
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sos_num_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.sos_name_text);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.sos_num_text);
			holder.actionButton = (ImageButton) convertView
					.findViewById(R.id.del_btn);
			convertView.setTag(holder);
		} else {
			holder = (TwoTextButtonHolder) convertView.getTag();
		}
		String contact = sosNumbers.get(position).getContact();
		contact = AppUtils.decodeUnicode(contact);
		holder.titleText.setText(contact);
		holder.numberText.setText(sosNumbers.get(position).getSosNumber());
		holder.actionButton.setOnClickListener(new DialogOpenListener(this,
				position));
		// Visibility is set in both branches because a recycled row keeps whatever state its
		// previous position left on it.
		if("s".equals(mode)){
			holder.actionButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.actionButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	

	

}
