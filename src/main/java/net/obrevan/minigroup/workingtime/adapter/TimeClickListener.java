/*
 * Opens the time picker for the row position captured at bind time when the row's time text is
 * tapped.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.view.View;

class TimeClickListener implements View.OnClickListener {

    final EventListAdapter owner;
    final int position;

    TimeClickListener(EventListAdapter adapter, int pos) {
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.showTimePicker(position);
    }
}
