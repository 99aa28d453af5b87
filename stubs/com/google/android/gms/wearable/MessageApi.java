// Stand-in for the Wearable message channel: keeps every message sent, so a run can read it back
// and hand it to the receiving side. A message to a node that is not connected fails.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

    public static class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final List<MessageEvent> sent = new ArrayList<>();

    /** No message comes back over the stand-in link, so listeners are not kept. */
    public void addListener(GoogleApiClient client, MessageListener listener) {
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
    }

    /**
     * The messages sent so far; each one's source node is the node it was sent to.
     */
    public List<MessageEvent> getSentMessages() {
        return sent;
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        boolean known = false;
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            known |= node.getId().equals(nodeId);
        }
        if (known) {
            sent.add(new MessageEvent(nodeId, path, data));
        }
        return new PendingResult<>(new SendMessageResult(new Status(known)));
    }
}
