/*
 * Field-only holder with no logic: the code that builds a track row fills these fields once, then
 * reads them whenever the row is reused.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the views of a track row so recycled rows skip findViewById.
 */
class TrackViewHolder {
	public TextView dayText;
	public TextView startAddressText;
	public TextView endAddressText;
	public TextView startTimeText;
	public TextView distanceText;
	public TextView trackTimeText;
	public TextView speedText;
	public View headerLayout;
}
