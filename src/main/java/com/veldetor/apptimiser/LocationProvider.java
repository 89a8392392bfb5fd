/*
 * Chooses a location source from the app's granted permissions and hands out the last stored fix.
 * GPS is picked when fine location is granted, otherwise the network source when coarse location
 * is granted, otherwise none; hasLocationPermission lets callers skip building a provider in that
 * last case.
 */
package com.veldetor.apptimiser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

final class LocationProvider
{
	private final LocationManager locationManager;
	private final LocationConfig callback;
	private final String provider;
	
	private LocationListener listener = null;
	private Location lastLocation = null;
	private long lastFixTime;
	
	public LocationProvider(final Context context, final LocationConfig cb)
	{
		this.callback = cb; 
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		provider = bestProvider(context);
	}
	
	private static String bestProvider(final Context context)
	{
		final boolean hasGpsPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED; 
		final boolean hasNetworkPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		return hasGpsPermission ? LocationManager.GPS_PROVIDER : hasNetworkPermission ? LocationManager.NETWORK_PROVIDER : null;
	}
	
	public static boolean hasLocationPermission(final Context context) {
		return bestProvider(context) != null;
	}
	
	/**
	 * Stamps the request time into lastFixTime on each call and returns the stored fix, which may
	 * be null.
	 */
	public final Location getLastLocation()
	{
		lastFixTime = System.currentTimeMillis();
		return lastLocation;
	}
}
