/*
 * Starts a backup through BackupManager when the backup preference is tapped, using the activity
 * held by its SettingsFragment.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.preference.Preference;

import net.obrevan.minigroup.workingtime.backup.BackupManager;

class BackupClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    BackupClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        (new BackupManager(fragment.activity)).startBackup();
        // false tells the preference framework the click was not consumed, so default handling
        // still runs.
        return false;
    }
}
