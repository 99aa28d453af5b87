/*
 * Shows a Wear grid menu and sends messages to the connected Wear nodes. onCreate builds a
 * GoogleApiClient for the Wearable API and a MenuAdapter from the main menu resource, then waits
 * for the watch view stub to inflate its layout. The client is connected only between onResume and
 * onPause, so node lookups and sends belong in that window. getNodeIds gathers the connected node
 * ids, sendMessage posts an empty payload to one node with an asynchronous result callback, and
 * showConfirmation opens the system confirmation screen.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.menu.MenuAdapter;

public class MenuActivity extends Activity {
    GridViewPager gridPager;
    GoogleApiClient apiClient;

    MenuAdapter mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        this.apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new MenuConnectionCallbacks(this))
                .addOnConnectionFailedListener(new MenuConnectionFailedListener(this))
                .addApi(Wearable.API)
                .build();
        // The adapter is built before the layout is inflated, so it already exists when the
        // inflation listener runs.
        this.mainMenu = new MenuAdapter(this, R.menu.main_menu);

        this.mainMenu.setListener(new MainMenuListener(this));

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new MenuLayoutInflatedListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        apiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiClient.connect();
    }

    // blocks until the connected nodes are known, so it must run off the main thread
    final Collection<String> getNodeIds() {
        // A set drops duplicate ids; with no connected nodes the result is empty, not null.
        HashSet<String> results = new HashSet<>();
        NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(this.apiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        for (Node node : nodes) {
            results.add(node.getId());
        }
        return results;
    }

    void showConfirmation(int animationType, String message) {
        // ConfirmationActivity reads the "animation_type" and "message" extras;
        // FLAG_ACTIVITY_NEW_TASK lets the start go ahead from a callback outside the normal
        // activity flow.
        Intent myIntent = new Intent(MenuActivity.this, ConfirmationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("animation_type", animationType)
                .putExtra("message", message);
        startActivity(myIntent);
    }

    // sends an empty message on the given path to the node
    void sendMessage(String nodeId, String path) {
        PendingResult<MessageApi.SendMessageResult> results = Wearable.MessageApi.sendMessage(this.apiClient, nodeId,
                path,
                new byte[0]);

        // A callback is attached instead of awaiting, so this returns at once and the outcome is
        // handled later.
        results.setResultCallback(new MenuMessageCallback(this));
    }

}
