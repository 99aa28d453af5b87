/*
 * Reads a backup file from AtWork/Backups and inserts each event back into the application
 * database on a background thread. The file is read twice: once to count its lines so progress can
 * be shown as a percentage, then again to parse and insert the lines. onPreExecute shows the
 * shared progress dialog and onProgressUpdate rewrites its message. onPostExecute posts a
 * RestoreResultRunnable one second later. Every restored event is built with the hours-round
 * preference read once when the restore starts.
 */
package net.obrevan.minigroup.workingtime.backup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class RestoreTask extends AsyncTask<Object, Integer, Boolean> {

    final BackupManager manager;
    final String fileName;

    RestoreTask(BackupManager manager, String fileName) {
        this.manager = manager;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Show a dialog window
        manager.dialog = ProgressDialog.show(manager.activity, "",
                manager.activity.getString(R.string.dialog_restoring), true, false);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return restoreFromFile(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Get progress
        Integer current = values[0];
        // Values come from restoreFromFile as the current line number followed by the total line
        // count.
        Integer total = values[1];
        Integer progressValue = 0;
        if (total > 0) {
            progressValue = current * 100 / total;
        }
        manager.dialog.setMessage(manager.activity.getString(R.string.dialog_restoring) + " (" + progressValue + "%)");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRestoreFinished(result);
    }


    /********************************************************
     * Restore process
     *******************************************************/

    protected Boolean restoreFromFile(Object... params) {
        // Setting given to each restored event
        Long hoursRound = AppPreferences.getHoursRound(manager.activity);

        // A missing or unreadable file throws in this first pass, and the whole restore returns
        // false.
        try {
            // Count the number of lines
            int count;
            {
                File file = new File(Environment.getExternalStorageDirectory() + "/AtWork/Backups/" + fileName);
                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                count = 0;
                while (br.readLine() != null) {
                    count++;
                }
                br.close();
            }

            // Retrieve all data
            {
                File file = new File(Environment.getExternalStorageDirectory() + "/AtWork/Backups/" + fileName);
                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));

                // Sets the message to 0% before the first line is read.
                publishProgress(0, count);

                String line;
                int index = 0;
                while ((line = br.readLine()) != null) {
                    // Every line counts toward progress, blank and malformed ones included, so the
                    // last line shows 100%.
                    publishProgress(++index, count);

                    // Blank lines, such as one at the end of the file, are skipped before split.
                    if (line.equals("")) continue;
                    // A bad id or time, or a failed insert, affects only this line; the loop goes
                    // on with the rest of the file.
                    try {
                        String[] parts = line.split("\t");
                        // Only lines with exactly four tab fields are restored. split drops
                        // trailing empty strings, so "1\t2\tT\t" with empty notes gives three
                        // parts and is skipped.
                        if (parts.length != 4) continue;

                        Integer id = Integer.valueOf(parts[0]);
                        Long time = Long.valueOf(parts[1]);
                        String type = parts[2];
                        String notes = parts[3];

                        Event e = new Event(hoursRound);
                        e.setRoundedTime(time);
                        e.setId(id);
                        e.setType(type);
                        e.setNotes(notes);
                        AtWorkApplication.getDatabase().insertEventRow(e, true);

                    } catch (Exception e) {
                    }
                }

                // Close file descriptor
                br.close();
            }

            // Returned even when no line could be restored.
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /********************************************************
     * On restore finished
     *******************************************************/

    protected void onRestoreFinished(Boolean result) {
        // Called on the main thread, so the Handler posts to the main looper, and the dialog stays
        // visible for one more second.
        super.onPostExecute(result);

        // Dialog results
        new Handler().postDelayed(new RestoreResultRunnable(this, result), 1000);
    }
}
