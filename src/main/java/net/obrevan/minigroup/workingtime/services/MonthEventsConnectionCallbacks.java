/*
 * Connection callbacks for a month_events request. They carry the incoming message event and, once
 * the client WearableService stores in apiClient connects, start a MonthEventsTask that reads the
 * message, service and client.
 */
package net.obrevan.minigroup.workingtime.services;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;

class MonthEventsConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final WearableService service;
    /** This request's own client, which its task sends through. */
    GoogleApiClient apiClient;
    final MessageEvent messageEvent;

    MonthEventsConnectionCallbacks(WearableService service, MessageEvent messageEvent) {
        this.service = service;
        this.messageEvent = messageEvent;
    }

    @Override
    public void onConnected(Bundle bundle) {
        new MonthEventsTask(this).execute(0);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
