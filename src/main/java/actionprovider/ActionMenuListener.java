/*
 * Callback pair for action view listeners being added or removed.
 */
package actionprovider;

public interface ActionMenuListener {
	void onViewAdded(ActionViewListener view);
	void onViewRemoved(ActionViewListener view);
}
