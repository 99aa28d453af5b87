/*
 * Reverse-geocodes one device location off the main thread, then on the main thread joins the
 * address lines and stores them, with the coordinates, against the geocoder's eventId. If a
 * matching row exists and the application's start activity class is DayEventDetailsActivity, it
 * starts the application's target activity.
 */
package net.obrevan.minigroup.workingtime.location;

import android.location.Address;
import android.os.AsyncTask;

import net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.Location;

class ReverseGeocodeTask extends AsyncTask<Object, Object, Address> {

	final ReverseGeocoder resolver;
	final android.location.Location location;

	ReverseGeocodeTask(ReverseGeocoder fetcher, android.location.Location location) {
		this.resolver = fetcher;
		this.location = location;
	}

	@Override
	protected Address doInBackground(Object... inputs) {
		// The inputs are ignored; the location comes from the constructor.
		return geocodeLocation(inputs);
	}

	@Override
	protected void onPostExecute(Address address) {
		saveAddress(address);
	}

	protected Address geocodeLocation(Object... inputs) {
		return resolver.reverseGeocode(location);
	}

	protected void saveAddress(Address address) {
		super.onPostExecute(address);

		// A null address, from a failed or empty lookup, saves nothing.
		if (address != null) {
			String addressStr = "";
			// Lines are joined with a comma and a space, so lines A and B give A, B. When
			// getMaxAddressLineIndex returns -1 the loop never runs and the address is empty.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (i > 0)
					addressStr += ", ";
				addressStr += address.getAddressLine(i);
			}

			// update location in the database
			Location newLocation = new Location();
			newLocation.setAddress(addressStr.trim());
			newLocation.setLatitude(address.getLatitude());
			newLocation.setLongitude(address.getLongitude());
			// isFound is false when no row matches eventId, and then no activity is started.
			boolean isFound = AtWorkApplication.getDatabase().insertLocation(resolver.eventId, newLocation);
			if (isFound) {
				if (AtWorkApplication.getInstance().getStartActivityClass() == DayEventDetailsActivity.class) {
					AtWorkApplication.getInstance().startTargetActivity();
				}
			}
		}
	}
}
