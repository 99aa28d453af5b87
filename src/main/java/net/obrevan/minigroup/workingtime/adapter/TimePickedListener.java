/*
 * Receives the hour and minute picked in the radial time dialog and writes them into the event's
 * calendar, keeping its date. It stores the rounded time and saves the event, reschedules the end
 * notification when enabled, and asks the adapter to reload.
 */
package net.obrevan.minigroup.workingtime.adapter;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class TimePickedListener implements RadialTimePickerDialog.OnTimeSetListener {

    final EventListAdapter owner;
    final Calendar calendar;
    final Event event;


    TimePickedListener(EventListAdapter owner, Calendar calendar, Event event) {
        this.owner = owner;
        this.calendar = calendar;
        this.event = event;
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        // Only hour and minute change, so picking 18:30 for an event at 09:05 gives 18:30 on that
        // same day.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        event.setRoundedTime(calendar.getTimeInMillis());
        AtWorkApplication.getDatabase().updateEvent(event);
        if (AppPreferences.isNotificationEnd(owner.context)) {
            WorkDay workDay = new WorkDay(event.getTimeInMillis(), AppPreferences.getHoursRound(owner.context));
            workDay.scheduleNotification(owner.context);
        }
        owner.reload();
    }
}
