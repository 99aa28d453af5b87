/*
 * A dialog click listener whose handler takes no action, whatever button position it receives.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.DialogInterface;

class EventCancelDialogListener implements DialogInterface.OnClickListener {

    final EventActivity activity;

    EventCancelDialogListener(EventActivity a) { activity = a; }

    @Override public void onClick(DialogInterface dialogInterface, int position) { }
}
