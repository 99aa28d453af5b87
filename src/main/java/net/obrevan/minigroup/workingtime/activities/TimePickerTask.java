/*
 * Raises the activity's processing flag and opens a radial time picker for a pending event; the
 * insert itself happens in EventTimeSetListener once a time is chosen. The picker starts at the
 * current hour and minute and follows the device's 24-hour setting.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.model.Event;

class TimePickerTask extends AsyncTask<Event, Object, Event> {

    final EventActivity activity;

    TimePickerTask(EventActivity a) { activity = a; }

    @Override protected Event doInBackground(Event...event) {
        return showTimePicker(event); }

    @Override protected void onPostExecute(Event event) {
        finishTimePicker(event); }

    @Override
    protected void onPreExecute() { activity.processing = true; }

    protected Event showTimePicker(Event... event) {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(
                new EventTimeSetListener(this, calendar, event), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity));
        timePickerDialog.setThemeDark(true);
        timePickerDialog.show(activity.getSupportFragmentManager(), "timePickerDialogFragment");
        // The event comes back unchanged. The picker's own listener does the later work, and
        // finishTimePicker adds nothing to the default post-execute.
        return event[0];
    }

    protected void finishTimePicker(Event event) {
        super.onPostExecute(event); }
}
