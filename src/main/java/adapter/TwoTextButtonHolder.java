/*
 * Holds a row's title, number and action button views for reuse.
 */
package adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class TwoTextButtonHolder {
		public TextView titleText;
		public TextView numberText;
		public ImageButton actionButton;
}
