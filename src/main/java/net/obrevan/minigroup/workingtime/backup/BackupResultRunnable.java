package net.obrevan.minigroup.workingtime.backup;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

/**
 * Runs on the main thread one second after a backup ends. It closes the shared progress dialog and
 * shows either the success message or the failure message on the manager's activity.
 */
class BackupResultRunnable implements Runnable {

    final BackupTask task;
    final Boolean result;

    BackupResultRunnable(BackupTask task, Boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.manager.dialog.dismiss();

        // Show the result
        if (result) {
            DialogUtils.showMessage(task.manager.activity, task.manager.activity.getString(R.string.message_backup_ok));

        } else {
            DialogUtils.showMessage(task.manager.activity, task.manager.activity.getString(R.string.message_backup_ko));
        }
    }
}
