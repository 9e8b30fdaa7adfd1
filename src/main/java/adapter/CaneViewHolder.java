/*
 * Caches a cane row's views so recycled rows skip findViewById lookups.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CaneViewHolder{
	public ImageView checkedImage;
	public TextView caneNameText;
	public View nextPageLayout;
}
