/*
 * Click listener that leaves the place screen for FindAFlirt, passing the current map center and
 * the place name taken from the launching intent.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.google.android.maps.GeoPoint;

final class AddFlirtPlaceFindNearHereListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceFindNearHereListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}
	
	@Override
	public void onClick(View view) {
		Intent flirt = new Intent(place, FindAFlirt.class);
		GeoPoint center = place.mapView.getMapCenter();

		Bundle bundle = new Bundle();
		// GeoPoint holds microdegrees, so dividing by 1e6 gives decimal degrees; for example,
		// 52520008 becomes 52.520008.
		bundle.putDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LATITUDE", center.getLatitudeE6() / 1e6);
		bundle.putDouble("com.selrania.flirtodroid.ui.activities.EXTRA_LONGITUDE ", center.getLongitudeE6() / 1e6);

		bundle.putString("com.selrania.flirtodroid.ui.activities.EXTRA_FLIRT_PLACE_NAME", place.getIntent().getStringExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_NAME"));

		// CLEAR_TOP reuses a FindAFlirt already in the task and closes the activities above it,
		// while finish() below also closes this screen.
		flirt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		flirt.putExtras(bundle);
	    place.startActivity(flirt);
	    place.finish();
		App.deviceInfo.put("Action", place.getAnalyticsPrefix() + ".FindNearHere");
		place.trackAction(place.getAnalyticsPrefix() + ".FindNearHere", App.deviceInfo);
	}
}
