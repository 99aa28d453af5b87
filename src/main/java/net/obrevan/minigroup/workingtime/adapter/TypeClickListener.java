/*
 * Opens the event type chooser, with no time picker after it, for the row position captured at
 * bind time when the type label is tapped.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.view.View;

class TypeClickListener implements View.OnClickListener {

    final EventListAdapter owner;
    final int position;

    TypeClickListener(EventListAdapter adapter, int pos) {
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.showEditDialog(position, false);
    }
}
