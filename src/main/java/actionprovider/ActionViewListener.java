/*
 * Callbacks for an action view attaching to or detaching from a host View.
 */
package actionprovider;

import android.view.View;

public interface ActionViewListener {
	void onViewAttached(View attachedTo);
	void onViewDetached(View detachedFrom);
}
