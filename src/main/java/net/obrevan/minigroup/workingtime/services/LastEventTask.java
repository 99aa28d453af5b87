package net.obrevan.minigroup.workingtime.services;

import android.os.AsyncTask;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Event;

/**
 * Sends the type of the last recorded event to every connected node, as the message path.
 */
class LastEventTask extends AsyncTask {

    final LastEventConnectionCallbacks callbacks;

    LastEventTask(LastEventConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected Object doInBackground(Object... params) {

        String eventType = null;

        /** Query last event done with AT Work app **/
        Event event = AtWorkApplication.getDatabase().getLastEvent(true, true);
        if (event != null)
            eventType = event.getType();

        // await() blocks until the node list arrives, which is why this runs in doInBackground and
        // not on the main thread.
        NodeApi.GetConnectedNodesResult nodesResult =
                Wearable.NodeApi.getConnectedNodes(callbacks.apiClient).await();
        List<Node> nodes = nodesResult.getNodes();

        // The event type is sent as the message path, with no payload; with no event there is
        // no path, and nothing is sent.
        if (eventType != null) for (Node node : nodes) {
            // One message per connected node; with no nodes connected nothing is sent.
            Wearable.MessageApi.sendMessage(callbacks.apiClient, node.getId(),
                    eventType,
                    new byte[0])
                    .setResultCallback(new LastEventSendCallback(this));
        }
        return null;
    }

}
