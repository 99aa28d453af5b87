/*
 * Completes adding an event once a time has been picked. It writes the time into the event and
 * inserts it; on success it updates notifications, reloads the day and may start reverse geocoding
 * for the new row.
 */
package net.obrevan.minigroup.workingtime.ui;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.location.ReverseGeocoder;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class TimeSetListener implements RadialTimePickerDialog.OnTimeSetListener {
    final TimePickerTask owner;
    final Calendar calendar;
    final Event[] events;

    TimeSetListener(TimePickerTask owner, Calendar calendar, Event[] events) {
        this.owner = owner;
        this.calendar = calendar;
        this.events = events;
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds stay as they were when TimePickerTask created the calendar;
        // only the hour and minute come from the picker.
        events[0].setRoundedTime(calendar.getTimeInMillis());
        long id = AtWorkApplication.getDatabase().insertEvent(events[0]);
        AnalyticsTracker.trackEvent("Event", "Insert", "Event " + events[0].getTypeUpper(), null);
        // A negative id ends the handling after tracking, with no notification change, reload or
        // geocoding.
        if (id >= 0) {
            if (AppPreferences.isNotificationStart(owner.owner.activity)) {
                // An in event shows the start notification and an out event cancels it; a note
                // event changes neither.
                if (events[0].isIn()) {
                    WorkNotifications.showStartNotification(owner.owner.activity, events[0]);
                } else if (events[0].isOut()) {
                    WorkNotifications.cancelNotification(owner.owner.activity);
                }
            }
            if (AppPreferences.isNotificationEnd(owner.owner.activity)) {
                owner.owner.day.scheduleNotification(owner.owner.activity);
            }
            owner.owner.loadData();
            if (AppPreferences.isLocalization(owner.owner.activity)) {
                // The geocoder receives the inserted row id together with the activity.
                ReverseGeocoder geocoder = new ReverseGeocoder(owner.owner.activity, id);
                geocoder.start();
            }
        }
    }
}
