/*
 * Runnable that shows the progress view, sets the name label to a lookup placeholder, and starts a
 * ReverseGeocodeTask for the map center, which later replaces that label and hides the progress
 * view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.resources.ResourceIds;

final class AddFlirtPlaceLookupRunnable implements Runnable {
	
	final AddOrShowFlirtPlace place;

	AddFlirtPlaceLookupRunnable(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void run() {
		place.progressView.setVisibility(View.VISIBLE);
		place.locationNameView.setText(place.getString(ResourceIds.add_flirtplace_name_lookup));
		new ReverseGeocodeTask(place).execute(place.mapView.getMapCenter());
	}
	
}
