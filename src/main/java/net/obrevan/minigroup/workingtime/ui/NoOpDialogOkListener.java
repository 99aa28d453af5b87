/*
 * Dialog click handler for an OK action whose body is empty; a click changes nothing beyond the
 * dialog's own behaviour, and it is built with a DailyHoursClickListener.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

class NoOpDialogOkListener implements DialogInterface.OnClickListener {
    final DailyHoursClickListener listener;

    NoOpDialogOkListener(DailyHoursClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
