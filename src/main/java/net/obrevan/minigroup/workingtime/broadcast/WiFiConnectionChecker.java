package net.obrevan.minigroup.workingtime.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;

import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * Runs after the delay and reports the active network as trusted or untrusted.
 */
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
		// With no saved names, nothing is recorded, not even an OUT event.
		if (wifiNames == null || wifiNames.isEmpty()) {
			return;
		}
		String[] smartWifiNames = wifiNames.toArray(new String[wifiNames.size()]);
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// Any exception ends the check silently; for example, a null extra info stops it before
		// any event is added.
		try {
			if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				boolean isTrusted = false;
				// Stops at the first match, so onTrustedNetwork runs at most once.
				for (int i = 0; i < smartWifiNames.length && !isTrusted; i++) {
					// The saved name is trimmed and quoted before a case-insensitive compare, so "
					// Office " matches "\"office\"". A listed network that is not yet CONNECTED
					// counts as untrusted.
					if (netInfo.getExtraInfo().trim().equalsIgnoreCase("\"" + smartWifiNames[i].trim() + "\"") && netInfo.getState() == NetworkInfo.State.CONNECTED) {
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
