/*
 * Handles the date picked for copying the displayed day's events to another date. A pick equal to
 * the date held in the shared calendar is refused with a message, and a day without events also
 * only gets a message. Otherwise each event takes the picked date but keeps its time of day, and
 * is inserted into the database together with its location. After the loop an end-of-day
 * notification may be scheduled, and the fragment reloads.
 */
package net.obrevan.minigroup.workingtime.ui;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class CopyDateSetListener implements CalendarDatePickerDialog.OnDateSetListener {
    final DayDetailsFragment owner;
    final Calendar calendar;

    CopyDateSetListener(DayDetailsFragment owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog eventDatePicker, int year, int monthOfYear, int dayOfMonth) {
        // This compares against the calendar as it was passed in; the loop below overwrites it, so
        // a second pick through the same listener compares against the last copied date.
        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == monthOfYear && calendar.get(Calendar.DATE) == dayOfMonth) {
            DialogUtils.showMessage(owner.activity, owner.getString(R.string.event_copied_today_error));
        } else if (owner.day.hasEvents()) {
            for (int i = 0; i < owner.day.getEvents().size(); i++) {
                Event event = (Event) owner.day.getEvents().get(i);
                calendar.setTimeInMillis(event.getTimeInMillis());
                // set(year, month, day) changes only the date fields, so an event at 09:15 on the
                // 3rd that is copied to the 10th becomes 09:15 on the 10th.
                calendar.set(year, monthOfYear, dayOfMonth);
                // The timestamp is set on the day's own Event object, so the events held in
                // owner.day carry the target date until the page reloads below.
                event.setRoundedTime(calendar.getTimeInMillis());
                long id = AtWorkApplication.getDatabase().insertEvent(event);
                AnalyticsTracker.trackEvent("Event", "Insert", "Event " + event.getTypeUpper(), null);
                // The location is stored only when the insert returned a non-negative id and the
                // event has a location.
                if (id >= 0 && event.hasLocation()) {
                    AtWorkApplication.getDatabase().insertLocation(id, event.getLocation());
                }
            }
            if (AppPreferences.isNotificationEnd(owner.activity)) {
                // After the loop the calendar holds the last event's time on the target date, so
                // the notification is scheduled for the copied day.
                WorkDay endDay = new WorkDay(calendar.getTimeInMillis(), AppPreferences.getHoursRound(owner.activity));
                endDay.scheduleNotification(owner.activity);
            }
            DialogUtils.showMessage(owner.activity, owner.getString(R.string.event_copied));
            owner.loadData();
        } else {
            DialogUtils.showMessage(owner.activity, owner.getString(R.string.event_copied_no_events));
        }
    }
}
