/*
 * Callback receiving the CaneInfo of the cane row the user tapped.
 */
package adapter;

import com.renrarix.cane.db.model.CaneInfo;

public interface CaneSelectListener{
	void onCaneSelected(CaneInfo cane);
}
