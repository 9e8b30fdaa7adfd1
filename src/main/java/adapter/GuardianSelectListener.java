/*
 * Callback receiving the UserInfo of the guardian row that was tapped.
 */
package adapter;

import com.renrarix.cane.db.model.UserInfo;

public interface GuardianSelectListener {
	void onGuardianSelected(UserInfo guardian);
}
