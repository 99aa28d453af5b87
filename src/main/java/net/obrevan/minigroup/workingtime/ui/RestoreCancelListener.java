/*
 * Cancel handler for the restore dialog; it does nothing, so no restore runs and backupPath stays
 * as picked until the dialog is opened again.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {
    final RestoreFileClickListener restoreListener;

    RestoreCancelListener(RestoreFileClickListener restoreListener)
    {
        this.restoreListener = restoreListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
