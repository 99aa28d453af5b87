/*
 * Applies a date picked in the dialog to a shared Calendar, then scrolls the day details activity
 * to that date.
 */
package net.obrevan.minigroup.workingtime.activities;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

class DayEventDateSetListener implements CalendarDatePickerDialog.OnDateSetListener {

	final DayEventDetailsActivity activity;
	final Calendar calendar;

	DayEventDateSetListener(DayEventDetailsActivity a, Calendar c) {
		activity = a; calendar = c; }

	@Override public void onDateSet(CalendarDatePickerDialog dialog, int year, int month, int day) {
		// Only year, month and day change in the caller's Calendar; its time of day stays.
		calendar.set(year, month, day); activity.scrollToDate(calendar);
	}
}
