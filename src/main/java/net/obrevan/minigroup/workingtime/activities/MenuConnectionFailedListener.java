package net.obrevan.minigroup.workingtime.activities;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Without a link to the phone nothing can be sent, so a failed connection is left as it is.
 */
class MenuConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MenuActivity activity;
    MenuConnectionFailedListener(MenuActivity a) { activity = a; }
    @Override public void onConnectionFailed(ConnectionResult result) { }
}
