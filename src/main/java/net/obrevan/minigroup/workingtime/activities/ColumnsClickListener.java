/*
 * Shows a multi-choice dialog over the export columns and writes each tick straight into the
 * activity's columnSelected array, which the export task reads when it runs.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Lets the user tick the columns to export; each tick updates columnSelected at once.
 */
class ColumnsClickListener implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    final ExportActivity activity;
    ColumnsClickListener(ExportActivity a) { activity = a; }
    @Override public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(activity.columnNames, activity.columnSelected, this)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }
    @Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which indexes columnNames and columnSelected alike, so the two arrays must stay the same
        // length.
        activity.columnSelected[which] = isChecked; }
}
