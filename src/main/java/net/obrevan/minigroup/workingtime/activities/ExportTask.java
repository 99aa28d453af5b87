package net.obrevan.minigroup.workingtime.activities;

import android.os.AsyncTask;

import net.obrevan.minigroup.workingtime.model.ExportWriter;

/**
 * Writes the export for the chosen range (every event for the last type, "all"), columns and
 * format (0 CSV, 1 TXT, 2 HTML), then offers the file to share.
 */
class ExportTask extends AsyncTask<Object, Object, String> {
    final ExportActivity activity;
    ExportTask(ExportActivity a) { activity = a; }
    @Override protected String doInBackground(Object... params) {
        boolean all = activity.periodSpinner.getSelectedItemPosition() == activity.periodSpinner.getCount() - 1;
        ExportWriter writer = all ? new ExportWriter(activity, null, null)
                : new ExportWriter(activity, activity.startDate, activity.endDate);
        writer.setSelectedColumns(activity.columnSelected);
        try {
            switch (activity.formatSpinner.getSelectedItemPosition()) {
                case 1: return writer.exportTxt();
                case 2: return writer.exportHtml();
                default: return writer.exportCsv();
            }
        } catch (Exception e) {
            return null;
        }
    }
    @Override protected void onPostExecute(String fileName) {
        if (fileName != null && !fileName.isEmpty()) {
            activity.shareExportFile(fileName);
        }
    }
}
