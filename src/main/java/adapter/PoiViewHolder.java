/*
 * Caches a POI row's title and address views for reuse.
 */
package adapter;

import android.widget.TextView;

class PoiViewHolder {
	public TextView titleText;
	public TextView addressText;
}
