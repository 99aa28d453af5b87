package net.obrevan.minigroup.workingtime.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the device's last known location and stores it against the event
 * identified by eventId.
 */
public class ReverseGeocoder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	//
	// Fields
	//

	private final Context context;

	private GoogleApiClient client;

	/**
	 * Key of the event row whose location gets updated; ReverseGeocodeTask reads it.
	 */
	long eventId;

	//
	// Public Constructors
	//

	public ReverseGeocoder(Context context, long eventId) {
		this.context = context;
		this.eventId = eventId;
	}

	//
	// Public Methods
	//

	/**
	 * When the geocoder is constructed, <em>start</em> needs to be called in order to connect the Google Play services location
	 * APIs.
	 */
	public void start() {
		// buildClient must run first: client is null until then.
		buildClient();
		client.connect();
	}

	//
	// Internal Methods
	//

	Address reverseGeocode(Location location) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		List<Address> addresses = null;

		try {
			// At most one result is requested. Any exception, including a network failure, leaves
			// addresses null, so the method returns null.
			addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (Exception e) {
		}

		if (addresses == null || addresses.size() == 0)
			return null;
		else
			return addresses.get(0);
	}

	/**
	 * Builds our location client, which {@link #start()} then connects
	 */
	private synchronized void buildClient() {
		client = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	//
	// Methods from GoogleApiClient callbacks
	//

	@Override
	public void onConnected(Bundle connectionHint) {
		Location location = LocationServices.FusedLocationApi.getLastLocation(client);
		// The last location is all the client is needed for.
		client.disconnect();
		// Nothing happens when there is no last location or the device has no geocoder backend.
		if (location != null && Geocoder.isPresent()) {
			new ReverseGeocodeTask(this, location).execute(0);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects the same client after a suspension.
		client.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
}
