/*
 * Handles the date chosen in the copy picker. Choosing the source day itself is refused and a day
 * without events gets a message. Otherwise each event of the source day is moved to the chosen
 * date at its own time of day and inserted as a new database row, with its location when it has
 * one. The loop changes the source WorkDay's Event objects and the shared originalDate Calendar in
 * place. Afterwards an end notification may be scheduled for the target day, then action mode
 * closes and the list reloads.
 */
package net.obrevan.minigroup.workingtime.adapter;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class EventCopyDateListener implements CalendarDatePickerDialog.OnDateSetListener {

    final DayEventAdapter adapter;
    final Calendar originalDate;
    final WorkDay workDay;

    EventCopyDateListener(DayEventAdapter owner, Calendar originalDay, WorkDay workDay) {
        adapter = owner;
        originalDate = originalDay;
        this.workDay = workDay;
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int year, int month, int day) {

        // The picked year, month and day are compared as given with the Calendar fields of the
        // source day.
        if (originalDate.get(Calendar.YEAR) == year && originalDate.get(Calendar.MONTH) == month && originalDate.get(Calendar.DAY_OF_MONTH) == day) {
            DialogUtils.showMessage(adapter.context, adapter.context.getString(R.string.event_copied_today_error));

        } else {
            if (workDay.hasEvents()) {
                Event ne = null;
                for (int k = 0; k < workDay.getEvents().size(); k++) {
                    ne = (Event) workDay.getEvents().get(k);
                    // Keep the time of day, move to the chosen date
                    originalDate.setTimeInMillis(ne.getTimeInMillis());
                    originalDate.set(year, month, day);
                    ne.setRoundedTime(originalDate.getTimeInMillis());
                    long id = AtWorkApplication.getDatabase().insertEvent(ne);
                    // The location is inserted only for a non-negative id, since it is stored
                    // against that id.
                    if (id >= 0) {
                        if (ne.hasLocation()) {
                            AtWorkApplication.getDatabase().insertLocation(id, ne.getLocation());
                        }
                    }
                    // Each copied event is reported as an insert under its upper-case type name.
                    AnalyticsTracker.trackEvent("Event", "Insert", "Event " + ne.getTypeUpper(), null);
                }
                // ne holds the last copied event, whose time selects the target day for the
                // notification; the null check covers an empty event list.
                if (AppPreferences.isNotificationEnd(adapter.context) && ne != null)
                    new WorkDay(ne.getTimeInMillis(), Long.valueOf(AppPreferences.getHoursRound(adapter.context))).scheduleNotification(adapter.context);

                DialogUtils.showMessage(adapter.context, adapter.context.getString(R.string.event_copied));
                adapter.finishActionMode();
                adapter.fragment.saveScrollPosition();
                adapter.fragment.run();
            } else {
                DialogUtils.showMessage(adapter.context, adapter.context.getString(R.string.event_copied_no_events));
            }

        }
    }
}
