/*
 * Starts a new AddEventTask on each click of its view; the 0 passed to execute is ignored.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.view.View;

class AddEventClickListener implements View.OnClickListener {

    final EventActivity activity;

    AddEventClickListener(EventActivity a) { activity = a; }

    @Override public void onClick(View view) {
        new AddEventTask(activity).execute(0); }
}
