/*
 * Connection-failure listener that WearableService registers on the client it builds for a
 * month_events request; it keeps the service that created it.
 */
package net.obrevan.minigroup.workingtime.services;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class MonthEventsConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final WearableService service;

    MonthEventsConnectionFailedListener(WearableService service) {
        this.service = service;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
