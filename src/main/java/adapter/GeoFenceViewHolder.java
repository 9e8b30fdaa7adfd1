/*
 * Caches a fence row's name and delete-button views for reuse.
 */
package adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class GeoFenceViewHolder{
	public TextView fenceNameText;
	public ImageButton deleteButton;
}
