/*
 * Opens the add-event dialog of the DayDetailsFragment it holds; DayDetailsFragment sets it on the
 * view shown when the day's list is empty.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;

class AddEventClickListener implements View.OnClickListener {
    final DayDetailsFragment fragment;

    AddEventClickListener(DayDetailsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.showAddEventDialog();
    }
}
