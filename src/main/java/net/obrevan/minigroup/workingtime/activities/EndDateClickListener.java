package net.obrevan.minigroup.workingtime.activities;

import android.view.View;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

/**
 * Opens a date picker for the export end date.
 */
class EndDateClickListener implements View.OnClickListener {

    final ExportActivity activity;

    EndDateClickListener(ExportActivity a) { activity = a; }

    @Override public void onClick(View view) {
        // The picker opens on the date already in endDate, so each pick starts from the
        // previous one.
        CalendarDatePickerDialog.newInstance(new EndDateSetListener(this), activity.endDate.get(Calendar.YEAR),
                activity.endDate.get(Calendar.MONTH), activity.endDate.get(Calendar.DAY_OF_MONTH))
            .show(activity.getSupportFragmentManager(), "datePickerDialogFragment");
    }
}
