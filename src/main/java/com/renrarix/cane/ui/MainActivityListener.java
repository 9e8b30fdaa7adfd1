/*
 * Adds closeMenu to TaskCallback, so an implementer must provide both.
 */
package com.renrarix.cane.ui;

/**
 * What the main screen offers its parts: the map-tap callback of the map fragment and the
 * closing of the side menu.
 */
public interface MainActivityListener extends TaskCallback {
	public void closeMenu();
}
