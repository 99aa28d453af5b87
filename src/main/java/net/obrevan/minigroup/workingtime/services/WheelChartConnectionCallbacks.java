/*
 * Connection callbacks for a wheel_chart request. Once the client that WearableService stores in
 * apiClient connects, they start a WheelChartTask that sends through that same client.
 */
package net.obrevan.minigroup.workingtime.services;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class WheelChartConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final WearableService service;
    /** This request's own client, which its task sends through. */
    GoogleApiClient apiClient;

    WheelChartConnectionCallbacks(WearableService service) {
        this.service = service;
    }

    @Override
    public void onConnected(Bundle bundle) {
        new WheelChartTask(this).execute(0);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
