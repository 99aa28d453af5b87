/*
 * Finishes adding an event once a time is picked. It stamps the time on the pending event and
 * inserts it; on success it starts geocoding, updates notifications and refreshes the view state.
 * It shares the Calendar and event array that TimePickerTask created, and only the first array
 * element is used.
 */
package net.obrevan.minigroup.workingtime.activities;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.location.ReverseGeocoder;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;

class EventTimeSetListener implements RadialTimePickerDialog.OnTimeSetListener {

    final TimePickerTask task;
    final Calendar calendar;
    final Event[] events;

    EventTimeSetListener(TimePickerTask t, Calendar c, Event[] e) {
        task = t; calendar = c; events = e; }

    @Override public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        // The Calendar still holds the date from when the picker was built, so the event lands on
        // that day at the picked hour and minute; seconds are left as they were.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        events[0].setRoundedTime(calendar.getTimeInMillis());
        long resId = AtWorkApplication.getDatabase().insertEvent(events[0]);
        // This is tracked before the result is checked, so failed inserts are counted too.
        AnalyticsTracker.trackEvent("Event", "Insert", "Event " + events[0].getTypeUpper(), null);
        if (resId >= 0) {
            if (AppPreferences.isLocalization(task.activity.context)) {
                new ReverseGeocoder(task.activity, resId).start();
            }
            // The processing flag raised by TimePickerTask is cleared only on this success path.
            task.activity.processing = false;
            if (AppPreferences.isNotificationStart(task.activity.context)) {
                // An event that is neither in nor out leaves the start notification alone.
                if (events[0].isIn()) { WorkNotifications.showStartNotification(task.activity, events[0]); }
                else if (events[0].isOut()) { WorkNotifications.cancelNotification(task.activity);}
            }
            // The end notification is scheduled for the work day that holds the event's time,
            // which need not be today.
            if (AppPreferences.isNotificationEnd(task.activity.context)) {
                (new WorkDay(events[0].getTimeInMillis(),
                    AppPreferences.getHoursRound(task.activity.context))).scheduleNotification(task.activity.context);
            }
            task.activity.updateViewState();
        }
    }
}
