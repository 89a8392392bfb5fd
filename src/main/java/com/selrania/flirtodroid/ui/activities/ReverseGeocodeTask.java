/*
 * Background task that turns a map point into a single address line for the place screen. It first
 * clears locationName, then asks the screen's geocoder for one address off the UI thread. On
 * completion it writes the formatted text, or a not-found message, into the name view and hides
 * the progress view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.location.Address;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.selrania.flirtodroid.model.UserLocationManager;
import com.selrania.resources.ResourceIds;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;

final class ReverseGeocodeTask extends AsyncTask<GeoPoint, Void, Address> {
	final AddOrShowFlirtPlace place;
	
	ReverseGeocodeTask(AddOrShowFlirtPlace addFlirtPlace) {
		this.place = addFlirtPlace;
	}

	private Address lookupAddress(GeoPoint ...params) {
		List<Address> addresses = null;
		try {
			// E6 values are microdegrees, so dividing by 1.0E6 gives degrees, and maxResults 1
			// asks for at most one match. An IOException leaves addresses null, so the lookup
			// returns null.
			addresses = place.geocoder.getFromLocation(params[0].getLatitudeE6() / 1.0E6, params[0].getLongitudeE6() / 1.0E6, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (addresses != null && addresses.size() > 0) {
			return addresses.get(0);
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		place.locationName = null;
	}

	@Override
	protected Address doInBackground(GeoPoint... params) {
		return lookupAddress(params);
	}

	@Override
	protected void onPostExecute(Address address) {
		String formatted = "";
		if (address != null) {
			formatted = UserLocationManager.formatAddress(address);
		}

		Log.i(AddOrShowFlirtPlace.class.getName(), "Address for location is " + formatted);

		// A null address and an empty formatted string both take the not-found branch, which also
		// clears locationName.
		if (formatted.length() > 0) {
			place.locationNameView.setText(formatted);
			place.locationName = formatted;
		} else {
			place.locationName = null;
			place.locationNameView.setText(ResourceIds.flirt_place_not_found);
		}

		place.progressView.setVisibility(View.GONE);
	}

}
