// Stand-in for ActionBarSherlock's SubMenuWrapper (com.actionbarsherlock.internal.view.menu), in the form the
// project calls it: a platform SubMenu seen as the project's menu.ExtendedMenuItemSource.
package com.actionbarsherlock.internal.view.menu;

import android.view.SubMenu;

import menu.ExtendedMenuItemSource;
import menu.MenuItemModel;

public class SubMenuWrapper implements ExtendedMenuItemSource {
	private final SubMenu subMenu;

	public SubMenuWrapper(SubMenu subMenu) {
		this.subMenu = subMenu;
	}

	@Override
	public boolean isEmpty() {
		return subMenu.size() == 0;
	}

	@Override
	public MenuItemModel getItem(int index) {
		return new MenuItemWrapper(subMenu.getItem(index));
	}
}
