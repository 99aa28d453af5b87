/*
 * Opens the add-event dialog of the fragment whose load task created this listener for the
 * floating button.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;

class FabClickListener implements View.OnClickListener {
    final DayLoadTask task;

    FabClickListener(DayLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.owner.showAddEventDialog();
    }
}
