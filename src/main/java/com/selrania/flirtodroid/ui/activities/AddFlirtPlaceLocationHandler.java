/*
 * Handler that reacts to any message, whatever its content, by re-enabling the map, starting a
 * reverse geocode of the map center and hiding the progress indicator.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Handler;
import android.os.Message;

final class AddFlirtPlaceLocationHandler extends Handler {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceLocationHandler(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void handleMessage(Message msg) {
		place.mapView.setEnabled(true);
		new ReverseGeocodeTask(place).execute(place.mapView.getMapCenter());
		place.setProgressVisible(false);
	}
	
}
