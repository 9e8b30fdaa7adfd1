/*
 * Callbacks for a menu item being selected or long-clicked, each returning a boolean.
 */
package menu;

public interface MenuItemSelectionListener {
	boolean onItemSelected(MenuItemModel item);
	boolean onItemLongClick(MenuItemModel item);
}
