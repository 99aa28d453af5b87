/*
 * Restarts the Wi-Fi network scan in SettingsFragment when its preference is tapped, returning
 * true so the click counts as handled.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.preference.Preference;

class ReloadPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ReloadPreferenceClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        fragment.setupWifiScan();
        return true;
    }
}
