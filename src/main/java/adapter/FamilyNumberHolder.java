/*
 * Caches a family row's name, number and delete-button views for reuse.
 */
package adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class FamilyNumberHolder{
	public TextView nameText;
	public TextView numberText;
	public ImageButton deleteButton;
}
