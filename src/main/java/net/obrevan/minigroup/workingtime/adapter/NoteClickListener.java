/*
 * Opens the note editing dialog for the row position captured at bind time when the note text is
 * tapped.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.view.View;

class NoteClickListener implements View.OnClickListener {

    final EventListAdapter owner;
    final int position;

    NoteClickListener(EventListAdapter adapter, int pos) {
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.showNoteDialog(position);
    }
}
