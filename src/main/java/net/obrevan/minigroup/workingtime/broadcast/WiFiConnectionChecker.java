/*
 * Runs one delayed check of the current network against the WiFi names saved for automatic
 * clock-in. It does nothing when no names are saved. Connected to a saved WiFi network, it reports
 * a trusted network to the receiver; on any other WiFi, or off WiFi after a WiFi-driven entry, it
 * reports an untrusted one.
 */
package net.obrevan.minigroup.workingtime.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Set;

import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class WiFiConnectionChecker implements Runnable {

	final WiFiNetworkReceiver receiver;
	final Context context;

	WiFiConnectionChecker(WiFiNetworkReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		Set<String> wifiNames = AppPreferences.getSmartWifiNames(context);
		if (wifiNames == null || wifiNames.isEmpty()) {
			return;
		}
		// Copied to an array so the loop below can stop early by index.
		String[] smartWifiNames = wifiNames.toArray(new String[wifiNames.size()]);
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// Any exception ends the check silently.
		try {
			if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// Newer platforms leave the extra info empty; the connected network's name then
				// comes from the WiFi service, quoted the same way.
				String ssid = netInfo.getExtraInfo() != null ? netInfo.getExtraInfo()
						: ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
				boolean isTrusted = false;
				for (int i = 0; i < smartWifiNames.length && !isTrusted; i++) {
					// The platform reports the network name wrapped in double quotes, so each
					// saved name is trimmed and quoted before a case-insensitive compare; a saved
					// name " Office " becomes "\"Office\"" and matches "\"office\"".
					if (ssid.trim().equalsIgnoreCase("\"" + smartWifiNames[i].trim() + "\"") && netInfo.getState() == NetworkInfo.State.CONNECTED) {
						isTrusted = true;
						receiver.onTrustedNetwork(context);
					}
				}
				if (!isTrusted) {
					receiver.onUntrustedNetwork(context);
				}
			} else if (AppPreferences.isLastEventSmartWifi(context)) {
				receiver.onUntrustedNetwork(context);
			}
		} catch (Exception e) {
		}
	}
}
