/*
 * Callback given a clicked menu item, returning a boolean.
 */
package menu;

public interface MenuItemClickListener {
	boolean onItemClick(MenuItemModel item);
}
