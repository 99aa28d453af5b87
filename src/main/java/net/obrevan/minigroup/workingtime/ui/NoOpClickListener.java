/*
 * Dialog click listener with an empty handler that keeps a reference to the day fragment it was
 * created for.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final DayDetailsFragment owner;

    NoOpClickListener(DayDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
