/*
 * Callback that receives the watcher's text after each formatting pass.
 */
package com.renrarix.cane.countryflag;

public interface PhoneNumberListener {
	public abstract void onNumberFormatted(String formattedNumber);
}
