// Stand-in for ActionBarSherlock's MenuItemWrapper (com.actionbarsherlock.internal.view.menu), in the form the
// project needs it for SubMenuWrapper.getItem: a platform MenuItem seen as the project's menu.MenuItemModel.
package com.actionbarsherlock.internal.view.menu;

import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

import actionprovider.ActionProviderWrapper;
import menu.ActionViewBase;
import menu.ExtendedMenuItemSource;
import menu.MenuItemModel;

public class MenuItemWrapper implements MenuItemModel {
	private final MenuItem item;

	public MenuItemWrapper(MenuItem item) {
		this.item = item;
	}

	@Override
	public Drawable getIcon() {
		return item.getIcon();
	}

	@Override
	public int getItemId() {
		return item.getItemId();
	}

	@Override
	public ExtendedMenuItemSource getSubMenu() {
		return item.hasSubMenu() ? new SubMenuWrapper(item.getSubMenu()) : null;
	}

	@Override
	public boolean isCheckable() {
		return item.isCheckable();
	}

	@Override
	public boolean isChecked() {
		return item.isChecked();
	}

	@Override
	public View getActionView() {
		return item.getActionView();
	}

	/** The project's providers reach the platform as ActionProviderWrapper; any other provider has no ActionViewBase. */
	@Override
	public ActionViewBase getActionProvider() {
		ActionProvider provider = item.getActionProvider();
		return provider instanceof ActionProviderWrapper ? ((ActionProviderWrapper) provider).getWrapped() : null;
	}

	@Override
	public boolean isEnabled() {
		return item.isEnabled();
	}

	@Override
	public boolean isVisible() {
		return item.isVisible();
	}
}
