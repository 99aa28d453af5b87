/*
 * Applies the type chosen in the event type dialog. The item index picks in, out or note, and the
 * event is saved to the database. Then either the time picker opens for the same position, or, for
 * a type-only edit, the end notification is rescheduled when enabled and the list is reloaded.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.DialogInterface;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class EventTypeDialogListener implements DialogInterface.OnClickListener {

    final Event event;
    final boolean withTimePicker;
    final int position;
    final EventListAdapter owner;

    EventTypeDialogListener(EventListAdapter owner, Event event, boolean withTimePicker, int position) {
        this.owner = owner;
        this.event = event;
        this.withTimePicker = withTimePicker;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the order of array_events; any other index returns without saving
        // anything.
        switch (which) {
            case 0:
                event.setType(EventType.TYPE_IN);
                break;
            case 1:
                event.setType(EventType.TYPE_OUT);
                break;
            case 2:
                event.setType(EventType.TYPE_NOTE);
                break;
            default:
                return;
        }
        AtWorkApplication.getDatabase().updateEvent(event);
        // When the time picker follows, rescheduling and reloading are left to TimePickedListener
        // after the time is set.
        if (withTimePicker) {
            owner.showTimePicker(position);
        } else {
            if (AppPreferences.isNotificationEnd(owner.context)) {
                // The WorkDay is built for the edited event's time with the configured hour
                // rounding.
                WorkDay workDay = new WorkDay(event.getTimeInMillis(), AppPreferences.getHoursRound(owner.context));
                workDay.scheduleNotification(owner.context);
            }
            owner.reload();
        }
    }
}
