/*
 * One callback, given the tapped day as a Date built from the cell's millisecond tag.
 */
package com.renrarix.cane.ui.view;

import java.util.Date;

/**
 * Told by MonthView when a day is tapped.
 */
public interface DateChangeListener {

	void onDateChanged(Date date);
}
