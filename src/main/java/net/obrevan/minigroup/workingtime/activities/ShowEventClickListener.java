/*
 * Opens the activity's add-event dialog on each click of the view it is attached to.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.view.View;

class ShowEventClickListener implements View.OnClickListener {

    final EventActivity activity;

    ShowEventClickListener(EventActivity a) { activity = a; }

    @Override public void onClick(View view) { activity.showAddEventDialog(); }
}
