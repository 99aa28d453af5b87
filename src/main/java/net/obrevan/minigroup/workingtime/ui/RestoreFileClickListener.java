/*
 * Opens the restore dialog listing backup file names found under AtWork/Backups on external
 * storage. It shares state with its helper listeners through SettingsFragment.backupPath: the
 * choice listener writes it, and the OK listener restores from it and re-enables the preference
 * kept here.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.Preference;

import net.obrevan.minigroup.workingtime.R;

class RestoreFileClickListener implements Preference.OnPreferenceClickListener {
    final Preference backupFile;
    final SettingsFragment fragment;

    RestoreFileClickListener(SettingsFragment fragment, Preference preference)
    {
        this.fragment = fragment;
        backupFile = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        String path = Environment.getExternalStorageDirectory() + "/AtWork/Backups";
        // The same array feeds both the dialog items and BackupFileChoiceListener, so a checked
        // row index picks the matching name.
        String[] files = fragment.listFileNames(path);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(fragment.getString(R.string.restore_file_dialog_title));
        // -1 leaves no item checked, and no name is picked yet. Each tap stores the name in
        // backupPath, and OK restores it once one is picked.
        fragment.backupPath = null;
        builder.setSingleChoiceItems(files, -1, new BackupFileChoiceListener(this, files))
                .setPositiveButton(R.string.dialog_ok, new RestoreConfirmListener(this))
                .setNegativeButton(R.string.dialog_cancel, new RestoreCancelListener(this));
        builder.create().show();
        // false keeps the preference's default click handling.
        return false;
    }
}
