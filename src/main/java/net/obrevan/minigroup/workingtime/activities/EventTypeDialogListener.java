/*
 * Turns the choice in the add-event type dialog into a new Event. Positions 0 and 1 make an in or
 * out event and go straight to the time picker; position 2 makes a note and first asks for its
 * text.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.DialogInterface;

import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class EventTypeDialogListener implements DialogInterface.OnClickListener {

    final EventActivity activity;

    EventTypeDialogListener(EventActivity a) { activity = a; }

    @Override public void onClick(DialogInterface dialogInterface, int position) {
        Event event = new Event(AppPreferences.getHoursRound(activity.context));
        // Any other position creates the event but drops it.
        switch (position) {

            case 0: event.setType(EventType.TYPE_IN);
                new TimePickerTask(activity).execute(event); break;

            case 1: event.setType(EventType.TYPE_OUT);
                new TimePickerTask(activity).execute(event); break;

            case 2: event.setType(EventType.TYPE_NOTE);
                activity.showNoteDialog(event); break;
        }
    }
}
