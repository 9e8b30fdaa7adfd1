/*
 * Opens ShowTrackActivity for a tapped trip, passing the track, its formatted day and its start
 * and end addresses. The addresses are read from the adapter's addressCache at click time, using
 * the same language+latitude+longitude key as getView. A lookup that finished after the row was
 * drawn is therefore included, and an unresolved one is passed as null or "".
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.CaneTrackInfo;
import com.renrarix.cane.ui.ShowTrackActivity;

import java.util.Locale;

	class TrackItemClickListener implements View.OnClickListener {
		private CaneTrackInfo track;
		private String dayText;
		final TrackHistoryAdapter adapter;
		
		public TrackItemClickListener(TrackHistoryAdapter adapter, CaneTrackInfo track, String day){
			this.adapter = adapter;
			this.track = track;
			this.dayText = day;
		}
		
		@Override
		public void onClick(View view) {
			
			String startAddr = adapter.addressCache.get(Locale.getDefault().getLanguage() + track.getStartLatitude() + track.getStartLongitude());
			String endAddr = adapter.addressCache.get(Locale.getDefault().getLanguage() + track.getEndLatitude() + track.getEndLongitude());
			
			Intent intent = new Intent(adapter.activity, ShowTrackActivity.class);
			intent.putExtra("trackInfo", track);
			intent.putExtra("start_address", startAddr);
			intent.putExtra("end_address", endAddr);
			intent.putExtra("day_text", dayText);
			adapter.activity.startActivity(intent);
			// Called right after startActivity so the slide animation applies to that transition.
			adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
