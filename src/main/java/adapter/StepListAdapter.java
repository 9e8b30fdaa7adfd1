/*
 * Lists step counts by day. The step_format and date_format resource strings are read once in the
 * constructor. Each row formats its step count with String.format and its date with a
 * SimpleDateFormat in the default locale. setStepList swaps the held list and redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.StepInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class StepListAdapter extends ArrayAdapter {
	private ArrayList<StepInfo> stepList = new ArrayList<StepInfo>();
	private Context context;
	private String stepFormat;
	private SimpleDateFormat dateFormat;
	
	public StepListAdapter(Context context, ArrayList<StepInfo> stepList) {
		super(context, R.layout.step_item);
		this.context = context;
		this.stepList = stepList;
		// getView passes only the step count, so this format must take exactly that one argument.
		stepFormat = this.context.getResources().getString(R.string.step_format);
		String dateFormatStr = this.context.getResources().getString(R.string.date_format);
		// The pattern comes from resources and can differ per language; the formatter is built
		// once and reused for every row.
		dateFormat = new SimpleDateFormat(dateFormatStr);
	}
	
	public StepInfo getStep(int position){
		return stepList.get(position);
	}
	
	public void setStepList(ArrayList<StepInfo> stepList){
		this.stepList = stepList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return stepList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getStep(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StepViewHolder holder = null;
		if (convertView == null) {
			holder = new StepViewHolder();
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.step_item, null);

			holder.stepCountText = (TextView)convertView.findViewById(R.id.step_cnt_text);
			holder.dayText = (TextView)convertView.findViewById(R.id.day_text);

			convertView.setTag(holder);
		} else {
			holder = (StepViewHolder) convertView.getTag();
		}

		holder.stepCountText.setText(String.format(stepFormat, stepList.get(position).getStepCnt()));
		// DateFormat.format accepts a Date or a Number of milliseconds; any other type from
		// getDateTime throws IllegalArgumentException.
		holder.dayText.setText(dateFormat.format(stepList.get(position).getDateTime()));
		return convertView;
	}
}
