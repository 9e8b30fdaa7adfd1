/*
 * Read-only view of a menu item: icon, id, state flags, sub-menu, action view and action provider.
 */
package menu;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface MenuItemModel {
	Drawable getIcon();
	int getItemId();
	ExtendedMenuItemSource getSubMenu();
	boolean isCheckable();
	boolean isChecked();
	View getActionView();
	ActionViewBase getActionProvider();
	boolean isEnabled();
	boolean isVisible();
}
