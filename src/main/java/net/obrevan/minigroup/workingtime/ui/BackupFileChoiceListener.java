/*
 * Records the backup file the user checks in the restore dialog by writing its name to
 * SettingsFragment.backupPath, which the dialog's OK handler reads.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

class BackupFileChoiceListener implements DialogInterface.OnClickListener {
    final String[] files;
    final RestoreFileClickListener restoreListener;

    BackupFileChoiceListener(RestoreFileClickListener restoreListener, String[] files)
    {
        this.restoreListener = restoreListener;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which indexes the same array the dialog items were built from, so each checked row maps
        // to its own file name.
        restoreListener.fragment.backupPath = files[which];
    }
}
