package net.obrevan.minigroup.workingtime.backup;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.DialogUtils;

/**
 * Runs on the main thread one second after a restore ends. It dismisses the progress dialog stored
 * on the manager and shows a restore success or restore failure message on its activity.
 */
class RestoreResultRunnable implements Runnable {

    final RestoreTask task;
    final Boolean result;

    RestoreResultRunnable(RestoreTask task, Boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.manager.dialog.dismiss();

        // Show the result
        if (result) {
            // true only says the file could be opened and read. It does not say that any line was
            // restored.
            DialogUtils.showMessage(task.manager.activity, task.manager.activity.getString(R.string.message_restore_ok));

        } else {
            DialogUtils.showMessage(task.manager.activity, task.manager.activity.getString(R.string.message_restore_ko));
        }
    }

}
