package net.obrevan.minigroup.workingtime.activities;

import android.view.View;

/**
 * Exports at once when the storage permission is held; otherwise asks for it, and the activity
 * exports once it is granted.
 */
class ExportClickListener implements View.OnClickListener {
    final ExportActivity activity;
    ExportClickListener(ExportActivity a) { activity = a; }
    @Override public void onClick(View view) {
        if (activity.checkWritePermission()) {
            new ExportTask(activity).execute(0);
        }
    }
}
