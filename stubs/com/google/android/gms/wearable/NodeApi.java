// Stand-in for the Wearable node list: the nodes connected to this device. None is connected
// until connectNode is called, and disconnectNode takes one away (the link is a device, not
// rebuilt).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NodeApi {

    public static class GetConnectedNodesResult implements Result {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return new Status(true);
        }
    }

    private final Map<String, Node> connected = new LinkedHashMap<>();

    public void connectNode(String id) {
        connected.put(id, new Node(id));
    }

    public void disconnectNode(String id) {
        connected.remove(id);
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new GetConnectedNodesResult(new ArrayList<>(connected.values())));
    }
}
