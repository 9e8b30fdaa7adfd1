/*
 * Single-method callback that receives a changed value as a float.
 */
package com.renrarix.cane.ui.view;

public interface ValueListener {
	
	public void onValueChanged(float value);
}
