/*
 * Adapts an ActionViewBase to the platform ActionProvider. Every platform callback forwards to the
 * wrapped object, so it supplies the sub-menu, the default action and the view.
 */
package actionprovider;

import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

import com.actionbarsherlock.internal.view.menu.SubMenuWrapper;

import menu.ActionViewBase;

public class ActionProviderWrapper extends ActionProvider {
	private ActionViewBase wrapped;

	public ActionViewBase getWrapped() {
		return wrapped;
	}

	@Override
	public boolean hasSubMenu() {
		return wrapped.hasSubMenu();
	}

	@Override
	public View onCreateActionView() {
		return wrapped.createActionView();
	}

	@Override
	public boolean onPerformDefaultAction() {
		return wrapped.performDefaultAction();
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Wrapped in SubMenuWrapper because prepareSubMenu takes an ExtendedMenuItemSource, not a
		// platform SubMenu.
		wrapped.prepareSubMenu(new SubMenuWrapper(subMenu));
	}

	protected ActionProviderWrapper(ActionViewBase wrapped) {
		super(null);
		this.wrapped = wrapped;
	}
}
