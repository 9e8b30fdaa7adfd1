/*
 * Indexed access to menu items, with a check for emptiness.
 */
package menu;

public interface MenuItemSource {
	boolean isEmpty();
	MenuItemModel getItem(int index);
}
