/*
 * Fills SettingsFragment's Wi-Fi name preference when a scan broadcast arrives. It merges SSIDs
 * from the latest scan results with those of saved networks, without duplicates, and offers them
 * as both entries and values. Nothing happens if the fragment is no longer added. For each
 * broadcast handled while added, the preference summary is reset and the receiver stored in the
 * fragment is unregistered, so another scan needs a new registration.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import net.obrevan.minigroup.workingtime.R;

class WifiScanReceiver extends BroadcastReceiver {
    final SettingsFragment fragment;
    final WifiManager wifiManager;

    WifiScanReceiver(SettingsFragment fragment, WifiManager wifiManager)
    {
        this.fragment = fragment;
        this.wifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // isAdded guards the getString and activity calls below, which need the fragment attached.
        if (fragment.isAdded())
        {
            try
            {
                // Insertion order is kept: scan results first, then saved networks the scan did
                // not report.
                List<String> ssids = new ArrayList();
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null && !results.isEmpty())
                {
                    for (int i = 0; i < results.size(); i++)
                        if (!ssids.contains(results.get(i).SSID))
                            ssids.add(results.get(i).SSID);

                }
                int i;
                List<WifiConfiguration> wifiConfiguration = wifiManager.getConfiguredNetworks();
                if (wifiConfiguration != null && !wifiConfiguration.isEmpty())
                {
                    for (i = 0; i < wifiConfiguration.size(); i++)
                    {
                        String ssid = wifiConfiguration.get(i).SSID;
                        // Configured SSIDs are wrapped in quotes, unless stored in their hex form
                        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
                            ssid = ssid.substring(1, ssid.length() - 1);
                        // Example: a scan reporting Office and a saved config "Office" both become
                        // Office after unquoting, so it is listed once.
                        if (!ssids.contains(ssid))
                            ssids.add(ssid);
                    }

                }
                CharSequence[] charSequenceNames = new CharSequence[ssids.size()];
                // With no names found, the preference is left untouched, with no new entries and
                // its enabled state unchanged.
                if (!ssids.isEmpty())
                {
                    for (i = 0; i < charSequenceNames.length; i++)
                        charSequenceNames[i] = ssids.get(i);

                    // Entries and values are the same strings, so the stored value is the SSID
                    // itself.
                    fragment.wifiNamesPreference.setEntries(charSequenceNames);
                    fragment.wifiNamesPreference.setEntryValues(charSequenceNames);
                    fragment.wifiNamesPreference.setEnabled(true);
                    fragment.wifiNamesPreference.setSelectable(true);
                }
                // A return inside try still runs the finally block below.
                return;
            }
            catch (Exception e)
            {
                return;
            }
            finally
            {
                // finally runs on success and on exception. The summary is always reset and the
                // receiver unregistered, so each registration handles one broadcast. A receiver
                // already unregistered throws, and that exception is swallowed here.
                fragment.wifiNamesPreference.setSummary(fragment.getString(R.string.pref_summ_smart_wifi_name));
                try {
                    fragment.activity.unregisterReceiver(fragment.wifiScanReceiver);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
