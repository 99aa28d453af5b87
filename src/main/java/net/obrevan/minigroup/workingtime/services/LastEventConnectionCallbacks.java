/*
 * Connection callbacks for the client WearableService builds on a last_event message. When that
 * client connects, they start a LastEventTask, which sends through the apiClient set here before
 * connect is called.
 */
package net.obrevan.minigroup.workingtime.services;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class LastEventConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final WearableService service;
    /** This request's own client, which its task sends through. */
    GoogleApiClient apiClient;

    LastEventConnectionCallbacks(WearableService service) {
        this.service = service;
    }

    @Override
    public void onConnected(Bundle bundle) {
        new LastEventTask(this).execute(0);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
