package net.obrevan.minigroup.workingtime.activities;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The link to the phone is only used once connected; nothing else waits on these events.
 */
class NoteConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final NoteActivity activity;
    NoteConnectionCallbacks(NoteActivity a) { activity = a; }
    @Override public void onConnected(Bundle connectionHint) { }
    @Override public void onConnectionSuspended(int cause) { }
}
