/*
 * Menu item source that adds no methods to MenuItemSource.
 */
package menu;

public interface ExtendedMenuItemSource extends MenuItemSource {
	}
