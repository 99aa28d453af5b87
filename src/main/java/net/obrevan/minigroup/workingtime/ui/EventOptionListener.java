/*
 * Turns the choice made in the add-event option dialog into a new Event for the fragment's day.
 * Choices 0 and 1 create an in or an out event and open the time picker, while choice 2 creates a
 * note event and asks for its text first.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.EventType;

class EventOptionListener implements DialogInterface.OnClickListener {
    final DayDetailsFragment owner;

    EventOptionListener(DayDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For any other index the event is built but not used.
        Event event = new Event(owner.day.getInterval());
        switch (which) {
            case 0:
                event.setType(EventType.TYPE_IN);
                new TimePickerTask(owner).execute(new Event[]{event});
                break;
            case 1:
                event.setType(EventType.TYPE_OUT);
                new TimePickerTask(owner).execute(new Event[]{event});
                break;
            case 2:
                event.setType(EventType.TYPE_NOTE);
                owner.showNoteDialog(event);
                break;
        }
    }
}
