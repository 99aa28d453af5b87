/*
 * Saves the note typed into a dialog's text field onto the given event, then passes the event to
 * the time-picker task so that the user picks its time before it is stored.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class NoteSaveListener implements DialogInterface.OnClickListener {
    final DayDetailsFragment owner;
    final EditText noteInput;
    final Event event;

    NoteSaveListener(DayDetailsFragment owner, EditText noteInput, Event event) {
        this.owner = owner;
        this.noteInput = noteInput;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an exactly empty string is rejected; input made only of spaces is accepted and
        // stored as the note.
        if (noteInput.getText().toString().equals("")) {
            DialogUtils.showMessage(owner.activity, owner.getString(R.string.message_empty_note));
        } else {
            event.setNotes(noteInput.getText().toString());
            new TimePickerTask(owner).execute(new Event[]{event});
        }
    }
}
