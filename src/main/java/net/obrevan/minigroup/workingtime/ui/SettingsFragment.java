/*
 * Builds the settings screen from R.xml.preference and attaches click listeners for daily hours,
 * QR code share, backup, restore and the Wi-Fi name list. Restore is disabled when the backup
 * directory on external storage holds no files. When the Wi-Fi name preference exists, a scan is
 * started and a WifiScanReceiver is registered for the scan results. The receiver is unregistered
 * in onPause and registered again in onResume, and registration errors are ignored. listFileNames
 * returns backup names sorted by FileLastModifiedComparator.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.support.v4.preference.PreferenceFragment;

import java.io.File;
import java.util.Arrays;

import net.obrevan.minigroup.workingtime.R;

/**
 * Fragment that handles the app settings.
 */
public class SettingsFragment extends PreferenceFragment {

    /**
     * Set in onAttach and used as the context for the receivers and the Wi-Fi service;
     * DailyHoursClickListener also reads it to build its dialog.
     */
    Activity activity;
    BroadcastReceiver wifiScanReceiver;
    MultiSelectListPreference wifiNamesPreference;
    String backupPath;
    private IntentFilter wifiIntentFilter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference);

        // findPreference returns null for a key that is missing from the XML, and these four
        // results are used without a check, so the keys must stay in R.xml.preference.
        Preference prefDailyHours = findPreference("PREF_STANDARD_DAY_HOURS");
        prefDailyHours.setOnPreferenceClickListener(new DailyHoursClickListener(this));

        Preference prefQRCodeShare = findPreference("PREF_QRCODE_SHARE");
        prefQRCodeShare.setOnPreferenceClickListener(new QrCodeShareClickListener(this));

        Preference prefBackup = findPreference("PREF_BACKUP");
        prefBackup.setOnPreferenceClickListener(new BackupClickListener(this));

        final Preference prefRestoreFile = findPreference("PREF_RESTORE");
        prefRestoreFile.setOnPreferenceClickListener(new RestoreFileClickListener(this, prefRestoreFile));

        String backupPath = Environment.getExternalStorageDirectory() + "/AtWork/Backups";

        //restore is only possible when there are backup files
        if (!directoryHasFiles(backupPath)) {
            // A directory that is missing or cannot be read also counts as empty, so the option
            // stays disabled in that case.
            prefRestoreFile.setEnabled(false);
        }

       /*
        * Smart Wi-Fi setting
        */
        if (findPreference("PREF_SMART_WIFI_NAME") != null) {

            // The null check above lets the XML omit this key, in which case the scan is never set
            // up.
            this.wifiNamesPreference = (MultiSelectListPreference) findPreference("PREF_SMART_WIFI_NAME");

            this.wifiNamesPreference.setOnPreferenceClickListener(
                    new ReloadPreferenceClickListener(this)
            );

            setupWifiScan();
        }
    }

    final void setupWifiScan() {

        // Indicate that scanning is on...
        this.wifiNamesPreference.setSummary(this.getString(R.string.pref_summ_smart_wifi_name_loading));

        // WifiManager API with an intent filter to scan WiFis.
        this.wifiIntentFilter = new IntentFilter();
        this.wifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        WifiManager wifiManager =
                (WifiManager) this.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // A receiver from an earlier scan is unregistered first; there is none on the first one.
        try {
            // unregisterReceiver throws for a receiver that is not registered; the exception is
            // swallowed so that the first call goes through.
            this.activity.unregisterReceiver(this.wifiScanReceiver);
        } catch (Exception ignored) {
        }
        this.wifiScanReceiver = new WifiScanReceiver(this, wifiManager);

        try {
            //Register to be notified when the wifi scan is complete
            this.activity.registerReceiver(this.wifiScanReceiver, this.wifiIntentFilter);

            //tell the OS to start the scan
            wifiManager.startScan();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            this.activity.unregisterReceiver(this.wifiScanReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.activity != null) {
            try {
                this.activity.registerReceiver(this.wifiScanReceiver, this.wifiIntentFilter);
            } catch (Exception ignored) {
            }
        }
    }

    private boolean directoryHasFiles(String backupPath) {
        boolean hasFiles = false;

        try {
            File directory = new File(backupPath);
            // listFiles returns null when the path is not a readable directory; the resulting
            // exception is caught and the method reports false.
            if (directory.listFiles().length > 0) {
                hasFiles = true;
            }
        } catch (Exception ignored) {
        }

        return hasFiles;
    }

    final String[] listFileNames(String backupPath) {
        String[] fileNames;

        try {
            File directory = new File(backupPath);
            File[] files = directory.listFiles();

            fileNames = new String[files.length];

            // Sorts the File array in place before the names are copied, so the order of the names
            // follows the comparator.
            Arrays.sort(files, new FileLastModifiedComparator(this));

            for (int i = 0; i < files.length; i++) {
                fileNames[i] = files[i].getName();
            }
        } catch (Exception ignored) {
            // Any failure, such as listFiles returning null, gives an empty array instead of an
            // exception.
            fileNames = new String[0];
        }

        return fileNames;
    }

}
