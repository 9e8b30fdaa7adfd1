/*
 * Base for menu action views. Subclasses must build the view, while the sub-menu and
 * default-action hooks default to doing nothing.
 */
package menu;

import android.view.View;

public abstract class ActionViewBase {
	private VisibilityListener visibilityListener;

	public abstract View createActionView();
	public void setVisibilityListener(VisibilityListener listener) {
		this.visibilityListener = listener;
	}
	public void prepareSubMenu(ExtendedMenuItemSource subMenu) {} 
	/**
	 * Does nothing until a listener has been set.
	 */
	public void notifyVisibilityChanged(boolean isVisible) {
		if (this.visibilityListener != null) 
			this.visibilityListener.onVisibilityChanged(isVisible);
	}
	public boolean performDefaultAction() { return false; }
	public boolean hasSubMenu() { return false; }
}
