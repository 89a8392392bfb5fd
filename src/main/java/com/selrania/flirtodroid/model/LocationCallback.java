package com.selrania.flirtodroid.model;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the network provider's fixes for UserLocationManager and handles each on a worker
 * thread, since that may call the server.
 */
final class LocationCallback implements LocationListener {
	final UserLocationManager owner;

	LocationCallback(UserLocationManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Each fix gets its own thread with no ordering between them, so two close fixes may reach
		// the server in either order.
		new Thread(new LocationUpdateTask(this, location)).start();
	}

	/**
	 * Provider and status changes are ignored; only fixes are handled.
	 */
	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
