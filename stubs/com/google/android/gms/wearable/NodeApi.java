// Stand-in for the Wearable node list: the nodes connected to this device. None is connected
// until connectNode is called (the link is a device, not rebuilt).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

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

    private final List<Node> connected = new ArrayList<>();

    public void connectNode(String id) {
        connected.add(new Node(id));
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new GetConnectedNodesResult(new ArrayList<>(connected)));
    }
}
