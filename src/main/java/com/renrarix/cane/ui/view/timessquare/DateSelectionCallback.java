/*
 * Called by CalendarPickerView; in SINGLE mode an unselect for the old day comes before each
 * select.
 */
package com.renrarix.cane.ui.view.timessquare;

import java.util.Date;

/**
 * Told when a day of the CalendarPickerView is selected, and when a selected day stops being
 * selected.
 */
public interface DateSelectionCallback {

	void onDateSelected(Date date);

	void onDateUnselected(Date date);
}
