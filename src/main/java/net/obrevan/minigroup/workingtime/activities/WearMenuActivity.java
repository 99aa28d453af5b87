/*
 * Runs a watch menu that also reacts to messages from the Wearable message API. onCreate builds
 * the menu adapter from the main_menu resource, hands layout setup to a MenuLayoutInflatedListener
 * that runs when the stub inflates, and builds a GoogleApiClient for Wearable.API with this
 * activity as its callbacks. onResume connects the client and registers this activity as a message
 * listener, and onPause reverses both, so messages are handled only while the activity is in the
 * foreground. A successful connection is passed on to a MenuConnectionCallbacks, and a NOTE
 * message opens NoteActivity.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.menu.MenuAdapter;
import net.obrevan.minigroup.workingtime.shared.MessagePaths;

public class WearMenuActivity extends MenuActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, MessageApi.MessageListener {

    GridViewPager pager;
    MenuAdapter pagerAdapter;
    GoogleApiClient apiClient;
    /**
     * Holds this activity, so code inside listeners can refer to it without qualifying this.
     */
    private Activity activity = this;


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        // pagerAdapter is assigned before the stub listener is registered and before the client is
        // built.
        pagerAdapter = new MenuAdapter(activity, R.menu.main_menu);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new MenuLayoutInflatedListener(WearMenuActivity.this));

        apiClient = new GoogleApiClient.Builder(activity).addApi(Wearable.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The client is created only in onCreate; these two calls are made on each resume, and
        // onPause undoes them.
        apiClient.connect();
        Wearable.MessageApi.addListener(apiClient, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        apiClient.disconnect();
        Wearable.MessageApi.removeListener(apiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Nothing starts unless apiClient.isConnected() is true at this point.
        if (!apiClient.isConnected()) {
            return;
        }

        // A new MenuConnectionCallbacks is made on each connection and receives this activity.
        new MenuConnectionCallbacks(this).onConnected(bundle);
    }

    /**
     * Suspension is ignored here, and the listener stays registered until onPause.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored, so onConnected never runs and the menu gets no connection
     * work.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {

        // getPath() can be null, so it is checked before equals. Only the NOTE path opens the
        // note screen.
        if (messageEvent.getPath() != null && messageEvent.getPath().equals(MessagePaths.NOTE)) {
            // The note screen is started from this activity, and each matching message starts it
            // again.
            startActivity(new android.content.Intent(WearMenuActivity.this, NoteActivity.class));
        }
    }
}
