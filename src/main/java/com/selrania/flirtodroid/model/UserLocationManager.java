/*
 * A single, eagerly created instance tracks the user's location through Android network-provider
 * updates. start stores the profile and geocoder and registers the listener, whose
 * LocationCallback links back to this instance. LocationUpdateTask then reads and writes
 * lastLocation, geocoder and profile directly through these package fields. stop unregisters the
 * listener, and formatAddress turns a geocoded address into a short place name.
 */
package com.selrania.flirtodroid.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public final class UserLocationManager
{
	private static UserLocationManager instance;
	
	public static UserLocationManager getInstance()
	{
		return instance;
	}
	
	static
	{
		instance = new UserLocationManager();
	}
	
	Location lastLocation = null;
	Geocoder geocoder = null;
	LocationCallback listener = new LocationCallback(this);
	LocationManager locationManager = null;
	UberProfile profile;
	
	/**
	 * Builds up to two parts, taking sub-locality and locality first, then sub-admin area, then
	 * admin area, and skips a part equal to the one before; e.g. sub-locality A and locality B
	 * give "A, B".
	 */
	public static String formatAddress(Address addr)
	{
		String ret = "";
		
		if(addr == null)
			return ret;
		
		StringBuilder sb = new StringBuilder();
		int parts = 0;
		String last = null;
		
		if(addr.getSubLocality() != null)
		{
			sb.append(last = addr.getSubLocality());
			parts++;
		}
		
		if(addr.getLocality() != null && ! addr.getLocality().equals(last))
		{
			last = addr.getLocality();
			
			if(sb.length() > 0)
			{
				sb.append(", ");
			}
			
			sb.append(addr.getLocality());
			parts++;
		}
		
		if(parts >= 2)
		{
			ret = sb.toString();
		}
		else
		{
			if(addr.getSubAdminArea() != null && ! addr.getSubAdminArea().equals(last))
			{
				last = addr.getSubAdminArea();
				
				if(sb.length() > 0)
				{
					sb.append(", ");
				}
				
				sb.append(addr.getSubAdminArea());
				parts++;
			}
			
			if(parts >= 2)
			{
				ret = sb.toString();
			}
			else
			{
				if(addr.getAdminArea() != null && ! addr.getAdminArea().equals(last))
				{			
					if(sb.length() > 0)
					{
						sb.append(", ");
					}
					
					sb.append(addr.getAdminArea());
				}
				
				ret = sb.toString();
				
				// With no named areas, falls back to feature name plus country, and failing that
				// to the address lines.
				if(ret == null || ret.length() == 0)
				{
					String feature = addr.getFeatureName();
					
					if(feature != null && feature.length() != 0)
					{
						String country = addr.getCountryName();
						
						if(country != null && country.length() != 0)
						{				
							ret = feature + ", " + country;
						}
					}
					
					if(ret == null || ret.length() == 0)
					{
						ret = "";
						for(int i = addr.getMaxAddressLineIndex() > 0 ? 1 : 0; i <= addr.getMaxAddressLineIndex(); ++i)
						{
							ret += addr.getAddressLine(i);
							
							if(i != addr.getMaxAddressLineIndex())
							{
								ret += ", ";
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	public final void start(Context context, UberProfile profile)
	{
		this.profile = profile;
		geocoder = new Geocoder(context, Locale.getDefault());
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// A minimum time and distance of 0 ask for every network-provider update.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
	}
	
	public final void stop()
	{
		// Clearing locationManager makes isTracking false and lets stop be called twice;
		// lastLocation and profile are kept.
		if(null != locationManager)
		{
			locationManager.removeUpdates(listener);
			locationManager = null;
		}
	}
	
	public final boolean isTracking()
	{
		return null != locationManager;
	}
	
	public final Location getLastLocation()
	{
		return lastLocation;
	}
}
