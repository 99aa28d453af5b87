package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

import net.obrevan.minigroup.workingtime.backup.BackupManager;

/**
 * OK handler: restores the backup picked in this dialog, if one is, then re-enables the
 * preference handed to RestoreFileClickListener.
 */
class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final RestoreFileClickListener restoreListener;

    RestoreConfirmListener(RestoreFileClickListener restoreListener)
    {
        this.restoreListener = restoreListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (restoreListener.fragment.backupPath != null)
            (new BackupManager(restoreListener.fragment.activity)).startRestore(restoreListener.fragment.backupPath);
        // Runs after startRestore has been called, whatever that call does in the background.
        restoreListener.backupFile.setEnabled(true);
    }
}
