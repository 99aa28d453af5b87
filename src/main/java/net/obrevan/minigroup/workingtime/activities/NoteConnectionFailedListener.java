package net.obrevan.minigroup.workingtime.activities;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Without a link to the phone nothing can be sent, so a failed connection is left as it is.
 */
class NoteConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final NoteActivity activity;
    NoteConnectionFailedListener(NoteActivity a) { activity = a; }
    @Override public void onConnectionFailed(ConnectionResult result) { }
}
