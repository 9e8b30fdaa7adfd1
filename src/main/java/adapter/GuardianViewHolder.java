/*
 * Caches a guardian row's name, relation and phone views for reuse.
 */
package adapter;

import android.widget.TextView;

class GuardianViewHolder{
	public TextView nameText;
	public TextView relationText;
	public TextView phoneText;
}
