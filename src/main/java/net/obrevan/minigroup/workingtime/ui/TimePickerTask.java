/*
 * Opens a radial time picker for a new event on the fragment's day; TimeSetListener handles the
 * picked time and stores the event.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.model.Event;

class TimePickerTask extends AsyncTask {
    final DayDetailsFragment owner;

    TimePickerTask(DayDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Event doInBackground(Object[] params) {
        return showTimePicker((Event[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onTaskResult((Event) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Event showTimePicker(Event... newEvent) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Only year, month and day are set, so the calendar keeps the current time of day and the
        // picker opens at the current hour and minute on the selected day.
        calendar.set(owner.day.getCalendar().get(Calendar.YEAR), owner.day.getCalendar().get(Calendar.MONTH), owner.day.getCalendar().get(Calendar.DAY_OF_MONTH));
        // The listener receives the same array, so it stores the very event passed to execute;
        // only element 0 is used.
        RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(new TimeSetListener(this, calendar, newEvent),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(owner.activity));

        timePickerDialog.setThemeDark(true);
        timePickerDialog.show(owner.getFragmentManager(), "timePickerDialogFragment");
        // The returned event goes to onTaskResult, which only calls the base onPostExecute.
        return newEvent[0];
    }

    protected void onTaskResult(Event result) {
        super.onPostExecute(result);
    }
}
