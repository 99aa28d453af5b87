/*
 * Connection-failure listener that WearableService registers on the client it builds for a
 * wheel_chart request; it keeps the service that created it.
 */
package net.obrevan.minigroup.workingtime.services;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class WheelChartConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final WearableService service;

    WheelChartConnectionFailedListener(WearableService service) {
        this.service = service;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
