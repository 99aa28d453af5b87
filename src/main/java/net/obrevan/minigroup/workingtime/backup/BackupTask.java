/*
 * Writes every event from the application database to a tab-separated text file on a background
 * thread. onPreExecute shows an indeterminate progress dialog that cannot be cancelled and stores
 * it on the manager. doInBackground builds the text and writes the file. onPostExecute then posts
 * a BackupResultRunnable one second later, which closes the dialog and reports the outcome. Each
 * line holds id, time in milliseconds, type and notes, which is the layout RestoreTask parses.
 */
package net.obrevan.minigroup.workingtime.backup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.List;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;

class BackupTask extends AsyncTask<Object, Integer, Boolean> {

    final BackupManager manager;

    BackupTask(BackupManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Show a dialog window
        manager.dialog = ProgressDialog.show(manager.activity, "",
                manager.activity.getString(R.string.dialog_backuping), true, false);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return writeBackup(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onBackupFinished(result);
    }


    /********************************************************
     * Backup process
     *******************************************************/

    protected Boolean writeBackup(Object... params) {
        // Any exception, from the query, from creating the folder or from the write, yields false.
        // An empty event list still writes an empty file and returns true.
        try {
            // Retrieve all data
            String out = "";
            // The whole content is built in memory first, so the file is created only after the
            // query and the loop have succeeded.
            List<Event> allEvents = AtWorkApplication.getDatabase().getAllEvents();
            for (Event e : allEvents) {
                out += e.getId() + "\t";
                out += e.getTimeInMillis() + "\t";
                out += e.getType() + "\t";
                // Notes end the line. A null note is written as the text null, and a tab inside
                // notes gives more than four fields, so RestoreTask would skip that line.
                out += e.getNotes() + "\n";
            }

            // Write
            BufferedWriter fout = new BufferedWriter(new FileWriter(manager.createBackupPath()));
            // createBackupPath runs on this background thread and makes the folders just before
            // the file is opened.
            fout.write(out);
            fout.close();

            return true;

        } catch (Exception e) {
            return false;

        }
    }

    /********************************************************
     * On backup finished
     *******************************************************/

    protected void onBackupFinished(Boolean result) {
        // Runs from onPostExecute on the main thread, so the new Handler is bound to the main
        // looper. The delay keeps the dialog on screen for one more second before the result is
        // shown.
        super.onPostExecute(result);

        // Dialog results
        new Handler().postDelayed(new BackupResultRunnable(this, result), 1000);
    }


}
