/*
 * Handles the confirm click of the note dialog. An empty note is refused with a message; otherwise
 * its text is stored on the pending event and the time picker opens to finish it.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

class NoteDialogListener implements DialogInterface.OnClickListener {

	final EventActivity activity;
	final View view;
	final Event event;

	NoteDialogListener(EventActivity a, View v, Event e) {
		activity = a; view = v; event = e; }

	@Override public void onClick(DialogInterface dialog, int which) {

		EditText inputNote = (EditText) view.findViewById(R.id.note_text);

		// Only an exactly empty string is refused; a note made only of spaces is kept.
		if (inputNote.getText().toString().equals("")) {
			DialogUtils.showMessage(activity.context, activity.getString(R.string.message_empty_note)); }

		else {
			event.setNotes(inputNote.getText().toString());
			new TimePickerTask(activity).execute(event);
		}
	}
}
