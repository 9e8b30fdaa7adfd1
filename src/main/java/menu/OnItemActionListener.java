/*
 * Menu item click callback that also receives a feature id.
 */
package menu;

public interface OnItemActionListener {
	boolean onMenuItemClick(int featureId, MenuItemModel item);
}
