/*
 * Receives the flag passed to ActionViewBase.notifyVisibilityChanged.
 */
package menu;

public interface VisibilityListener {
	void onVisibilityChanged(boolean isVisible);
}
