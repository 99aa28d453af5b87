package net.obrevan.minigroup.workingtime.activities;

import android.view.View;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

/**
 * Opens a date picker for the export start date.
 */
class StartDateClickListener implements View.OnClickListener {

	final ExportActivity activity;

	StartDateClickListener(ExportActivity a) { activity = a; }

	@Override public void onClick(View view) {
		// The picker opens on the date already in startDate, so each pick starts from the
		// previous one.
		CalendarDatePickerDialog.newInstance(new StartDateSetListener(this), activity.startDate.get(Calendar.YEAR),
			activity.startDate.get(Calendar.MONTH), activity.startDate.get(Calendar.DAY_OF_MONTH))
		.show(activity.getSupportFragmentManager(), "fragment_date_picker_name");
	}
}
