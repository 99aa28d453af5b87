package net.obrevan.minigroup.workingtime.ui;

import android.content.DialogInterface;

/**
 * Stores the tapped name in the fragment's backupPath. The index refers to the same array the
 * dialog displays.
 */
class BackupFileChoiceListener implements DialogInterface.OnClickListener {
    final String files[];
    final RestoreFileClickListener restoreListener;

    BackupFileChoiceListener(RestoreFileClickListener restorefileclicklistener, String as[])
    {
        this.restoreListener = restorefileclicklistener;
        files = as;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        restoreListener.fragment.backupPath = files[which];
    }
}
