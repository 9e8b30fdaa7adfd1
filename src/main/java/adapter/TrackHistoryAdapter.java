/*
 * Lists a cane's past trips; each row shows the day, start and end addresses, start time,
 * distance, duration and average speed, and rows marked isHeader also show a day header. Addresses
 * are resolved lazily: getView looks them up in addressCache, and for a missing or empty entry
 * calls fetchAddress. That call's AddressResponseHandler later stores the result and redraws the
 * list. TrackItemClickListener reads the same cache when a row is tapped. setTrackList does not
 * redraw, so a caller needs refresh afterwards.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneTrackInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

import net.HttpUtils;
import util.AppUtils;

public class TrackHistoryAdapter extends ArrayAdapter {
	private ArrayList<CaneTrackInfo> trackList;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	/**
	 * Maps language code + latitude + longitude, as Java prints them, to a display address.
	 * AddressResponseHandler writes the same key and TrackItemClickListener reads it.
	 */
	TreeMap<String, String> addressCache = new TreeMap<String, String>();
	Activity activity;
	/**
	 * userName and imei come from the "config" preferences at construction; AddressResponseHandler
	 * passes them to SaveAddressTask.
	 */
	String userName;
	String imei;
	static final String TAG = TrackHistoryAdapter.class.getSimpleName();

	public TrackHistoryAdapter(Activity activity) {
		super(activity, R.layout.historcal_trace_item);
		this.activity = activity;
		trackList = new ArrayList<CaneTrackInfo>();
		SharedPreferences pref = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
		userName = pref.getString("current_user_name", "");
		imei = pref.getString("current_imei", "");		
		String format = activity.getResources().getString(R.string.track_date_format);
		dateFormat = new SimpleDateFormat(format);
		// Fixed 24-hour pattern, e.g. 14:05; the day pattern comes from the track_date_format
		// resource.
		timeFormat = new SimpleDateFormat("HH:mm");
	}
	
	public CaneTrackInfo getTrack(int position){
		return trackList.get(position);
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}
	
	/**
	 * The template from AppUtils.getGoogleMapUrl is filled with latitude, longitude and the
	 * google_map_language resource, in that order. The request is asynchronous and its reply
	 * arrives in AddressResponseHandler.
	 */
	public void fetchAddress(double latitude, double longitude, long time){		
		String url = AppUtils.getGoogleMapUrl(activity);
		String language = activity.getResources().getString(R.string.google_map_language);		
		url = String.format(url, latitude, longitude, language);
		HttpUtils.get(url, new AddressResponseHandler(this, latitude, longitude, time));
	}
	
	public void setTrackList(ArrayList<CaneTrackInfo> list){
		this.trackList = list;
	}
	
	/**
	 * Swaps the map object. Replies that arrive later write into whichever map
	 * adapter.addressCache holds at that moment.
	 */
	public void setAddressCache(TreeMap<String, String> cache){
		this.addressCache = cache;
	}
	
	@Override
	public int getCount(){
		return trackList.size();
	}
	
	@Override
	public Object getItem(int position){
		return getTrack(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackViewHolder holder = null;
		if (convertView == null) {
			holder = new TrackViewHolder();
			
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.historcal_trace_item, null);

			holder.dayText = (TextView)convertView.findViewById(R.id.day_text);
			holder.startAddressText =  (TextView)convertView.findViewById(R.id.start_address_text);
			holder.endAddressText =  (TextView)convertView.findViewById(R.id.end_address_text);
			holder.startTimeText =  (TextView)convertView.findViewById(R.id.start_time_text);
			holder.distanceText =  (TextView)convertView.findViewById(R.id.distance_text);
			holder.trackTimeText =  (TextView)convertView.findViewById(R.id.track_time_text);
			holder.speedText =  (TextView)convertView.findViewById(R.id.speed_text);
			holder.headerLayout = convertView.findViewById(R.id.header_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (TrackViewHolder) convertView.getTag();
		}

		CaneTrackInfo track = getTrack(position);
		// GONE removes the header's space on rows that are not headers; both branches are set
		// because recycled rows keep their last visibility.
		if(track.isHeader()){
			holder.headerLayout.setVisibility(View.VISIBLE);
		}
		else{
			holder.headerLayout.setVisibility(View.GONE);
		}
		String day = dateFormat.format(track.getStartTime());
		holder.dayText.setText(day);
		
		// cache key is language + latitude + longitude; an empty entry marks a lookup in progress
		String startAddress = addressCache.get(Locale.getDefault().getLanguage() + track.getStartLatitude() + track.getStartLongitude());
		if(!TextUtils.isEmpty(startAddress)){
			holder.startAddressText.setText(startAddress);
		}
		else{
			// The blank text clears any address left from the recycled row while the lookup runs.
			holder.startAddressText.setText("");
			addressCache.put(Locale.getDefault().getLanguage() + track.getStartLatitude() + track.getStartLongitude(), "");
			fetchAddress(track.getStartLatitude(), track.getStartLongitude(), track.getStartTime());
		}
		
		String endAddress = addressCache.get(Locale.getDefault().getLanguage() + track.getEndLatitude() + track.getEndLongitude());
		if(!TextUtils.isEmpty(endAddress)){
			holder.endAddressText.setText(endAddress);
		}
		else{
			holder.endAddressText.setText("");
			addressCache.put(Locale.getDefault().getLanguage() + track.getEndLatitude() + track.getEndLongitude(), "");
			// The end point's lookup carries the end time to the handler, as the start point's
			// carries the start time.
			fetchAddress(track.getEndLatitude(), track.getEndLongitude(), track.getEndTime());
		}
		
		String startTime = timeFormat.format(track.getStartTime());
		holder.startTimeText.setText(startTime);
		
		BigDecimal bd = new BigDecimal(track.getDistance());
		// new BigDecimal(double) holds the exact binary value, and HALF_UP rounds it to two
		// places: 2.346 becomes 2.35.
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		double d = bd.doubleValue();
		String dis = activity.getResources().getString(R.string.track_dis);
		holder.distanceText.setText(String.format(dis, d));
		
		// Integer division truncates: 150000 ms gives 2 minutes, and anything under 60000 ms gives
		// 0.
		long mins = track.getTrackTime() / (1000 * 60);
		String minute = activity.getResources().getString(R.string.track_min);
		holder.trackTimeText.setText(String.format(minute, mins));
		
		double speed;
		String trackSpeed = activity.getResources().getString(R.string.track_speed);
		// A zero duration skips the division, which would otherwise give Infinity or NaN.
		if(0 != mins){
			// Dividing by 60.0 keeps the hours fractional: distance 3.0 over 30 minutes gives 3.0
			// / 0.5 = 6.0 per hour. Integer mins / 60 would be 0 for any trip under an hour.
			speed = track.getDistance() / (mins / 60.0);
			bd = new BigDecimal(speed);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			d = bd.doubleValue();
			holder.speedText.setText(String.format(trackSpeed, d));
		}
		else{
			holder.speedText.setText(String.format(trackSpeed, "0.0"));
		}
		
		TrackItemClickListener listener = new TrackItemClickListener(TrackHistoryAdapter.this, track, day);
		convertView.setOnClickListener(listener);
		
		return convertView;
	}
}
