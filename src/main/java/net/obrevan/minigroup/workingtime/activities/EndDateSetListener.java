/*
 * Copies a date picked in the end-date dialog into the export activity's endDate, then shows it in
 * the "to" field in the device's short date format.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.text.format.DateFormat;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class EndDateSetListener implements CalendarDatePickerDialog.OnDateSetListener {

    final EndDateClickListener listener;

    EndDateSetListener(EndDateClickListener l) { listener = l; }

    @Override public void onDateSet(CalendarDatePickerDialog dialog, int year, int month, int day) {
        // Only the three date fields are set, so endDate keeps its time of day. The text is
        // rebuilt from endDate, so the field and the Calendar agree.
        listener.activity.endDate.set(Calendar.YEAR, year);
        listener.activity.endDate.set(Calendar.MONTH, month);
        listener.activity.endDate.set(Calendar.DAY_OF_MONTH, day);
        listener.activity.dateToInput.setText(
            DateFormat.getDateFormat(listener.activity.activity).format(
                    new Date(listener.activity.endDate.getTimeInMillis())));
    }
}
