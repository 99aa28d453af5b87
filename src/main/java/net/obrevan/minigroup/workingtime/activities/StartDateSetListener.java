/*
 * Copies a date picked in the start-date dialog into the export activity's startDate, then shows
 * it in the "from" field in the device's short date format.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.text.format.DateFormat;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class StartDateSetListener implements CalendarDatePickerDialog.OnDateSetListener {

	final StartDateClickListener listener;

	StartDateSetListener(StartDateClickListener l) { listener = l; }

	@Override public void onDateSet(CalendarDatePickerDialog dialog, int year, int month, int day) {
		// Year, month and day are set one by one, leaving startDate's time of day unchanged.
		listener.activity.startDate.set(Calendar.YEAR, year);
		listener.activity.startDate.set(Calendar.MONTH, month);
		listener.activity.startDate.set(Calendar.DAY_OF_MONTH, day);
		listener.activity.dateFromInput.setText(
			DateFormat.getDateFormat(listener.activity.activity).format(
				new Date(listener.activity.startDate.getTimeInMillis())));
	}
}
