/*
 * Starts backups and restores from an Activity and holds the state that both tasks and their
 * result runnables share. Each task reads the activity for context and strings, and stores its
 * progress dialog here so the matching runnable can dismiss it later. startBackup runs a
 * BackupTask only when write permission on external storage is already granted. Otherwise it asks
 * for that permission and stops, so backup must be started again after the grant. startRestore
 * launches a RestoreTask with no permission check, and createBackupPath gives each backup file its
 * place under AtWork/Backups on external storage.
 */
package net.obrevan.minigroup.workingtime.backup;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.obrevan.minigroup.workingtime.activities.PreferencesActivity;

public class BackupManager {

    Activity activity;

    /**
     * Null until a task's onPreExecute assigns it; the result runnable dismisses whichever dialog
     * was stored last.
     */
    ProgressDialog dialog;


    public BackupManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise both branches fire the
     * same request with PreferencesActivity.REQUEST_WRITE_STORAGE and return false, and the answer
     * arrives later in the activity's permission callback.
     */
    private boolean hasStoragePermission() {
        boolean hasPermission = false;
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PreferencesActivity.REQUEST_WRITE_STORAGE);

            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PreferencesActivity.REQUEST_WRITE_STORAGE);
            }

        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    final String createBackupPath() {
        // Make dir
        {
            // The parent folder is created first because mkdir makes only one level at a time.
            File f = new File(Environment.getExternalStorageDirectory() + "/AtWork");
            if (!f.exists()) f.mkdir();
        }
        {
            File f = new File(Environment.getExternalStorageDirectory() + "/AtWork/Backups");
            if (!f.exists()) f.mkdir();
        }

        String pathName;
        // Make file name
        {
            File f = new File(Environment.getExternalStorageDirectory() + "/AtWork/Backups");
            // No colons: FAT-formatted storage takes none in a file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            // The name is the current local time with no extension, so two backups made within the
            // same second get the same path.
            pathName = f.toString() + "/" + sdf.format(new Date());
        }

        return pathName;
    }

    public void startBackup() {
        if (hasStoragePermission()) {
            BackupTask t = new BackupTask(this);
            // The integer argument reaches doInBackground, but writeBackup does not read it.
            t.execute(0);
        }
    }


    public void startRestore(String filename) {
        // The filename is resolved under AtWork/Backups by RestoreTask.
        RestoreTask t = new RestoreTask(this, filename);
        t.execute(0);
    }

}
