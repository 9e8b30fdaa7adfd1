package com.renrarix.cane.ui;

/**
 * Single callback that signals a tap on the map; it carries no result.
 */
public interface TaskCallback {
	public void onMapClicked();
}
