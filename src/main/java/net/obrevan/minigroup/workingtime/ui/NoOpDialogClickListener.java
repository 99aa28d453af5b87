/*
 * Dialog click handler whose body is empty, so a click has no effect beyond what the dialog itself
 * does; it is built with a DailyHoursClickListener.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final DailyHoursClickListener listener;

    NoOpDialogClickListener(DailyHoursClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
