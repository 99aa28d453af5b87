/*
 * Serves as the Cancel button handler for the note dialog built by EventListAdapter; the click
 * does nothing, so pressing it only closes the dialog without saving.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final EventListAdapter owner;

    CancelClickListener(EventListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
