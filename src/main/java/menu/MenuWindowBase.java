/*
 * Abstract platform Window base, constructed with a null Context.
 */
package menu;

import android.view.Window;

public abstract class MenuWindowBase extends Window {

	protected MenuWindowBase() {
		super(null);
	}
}
