/*
 * Saves the text typed in a note dialog into its Event when the dialog button is pressed, writes
 * the update to the database and asks the owning EventListAdapter to reload. Empty input is
 * refused with a message and nothing is stored.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class NoteSaveListener implements DialogInterface.OnClickListener {

    final EventListAdapter owner;
    final EditText noteInput;
    final Event note;

    NoteSaveListener(EventListAdapter owner, EditText noteInput, Event note) {
        this.owner = owner;
        this.noteInput = noteInput;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only an exactly empty string is refused; whitespace-only text is saved as typed.
        if (noteInput.getText().toString().equals("")) {
            DialogUtils.showMessage(this.owner.context,
                    this.owner.context.getString(R.string.message_empty_note));

        } else {
            // UPDATE
            note.setNotes(noteInput.getText().toString());
            AtWorkApplication.getDatabase().updateEvent(note);
            // The reload comes after the database update, so the list shows the stored note.
            this.owner.reload();
        }
    }
}
