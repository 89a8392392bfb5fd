/*
 * Processes one location fix for UserLocationManager, reading and writing its package fields
 * through owner.owner. It first decides by age, accuracy and provider whether the fix replaces
 * lastLocation. While a profile is set, it finds the nearest stored place within that place's
 * limit and moves it to the top on the server. If no place matches and there are fewer than five,
 * it reverse-geocodes the location and registers a new place. The profile is then cleared, so
 * place handling runs once per start.
 */
package com.selrania.flirtodroid.model;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.WebServiceException;

import java.io.IOException;
import java.util.List;

final class LocationUpdateTask implements Runnable
{
	private final Location location;
	final LocationCallback owner;
	
	LocationUpdateTask(LocationCallback owner, Location location)
	{
		this.owner = owner;
		this.location = location;
	}

	@Override
	public final void run()
	{
		try
		{
			UserLocationManager self = owner.owner;
			Location location = this.location;
			boolean better=false;
			
			String logName = "com.selrania.flirtodroid.model.UserLocationManager";
			
			Log.i(logName, "###################### Location changed");
			
			// Without a previous fix the new one is always kept, so lastLocation is non-null
			// below.
			Location oldLoc = self.lastLocation;
			  
			  if(oldLoc == null)
				  better = true;
			  else
			  {
				  // age is positive when the new fix is later; beyond two minutes either way, time
				  // alone decides.
				  long age = location.getTime() - oldLoc.getTime();  
				  boolean tooOld = age > 2*60*1000;  
				  boolean tooNew = age < -2*60*1000;  
				  boolean fix = age > 0;  
				  if(tooOld)
					  better = true;
				  else if(tooNew)
					  better = false;
				  else
				  {
					  // Accuracy is a radius in metres, so a negative difference means the new fix
					  // is tighter; the int cast drops fractions.
					  int acc = (int) (location.getAccuracy() - oldLoc.getAccuracy());  
					  boolean worse = acc > 0;  
					  boolean better2 = acc < 0;  
					  boolean muchWorse = acc > 200;  
					  boolean netLoc1 = location.getProvider() == null ? oldLoc.getProvider() == null : location.getProvider().equals(oldLoc.getProvider());  
					
					  // E.g. a fix 30 s newer from the same provider at 300 m, against 50 m
					  // before, differs by 250, which is above 200, so it is rejected.
					  if(better2)
						  better = true;
					  else if(fix && !worse)
					  	  better = true;
					  else if(fix && !muchWorse && netLoc1)
						  better = true;
				  }
			  }
			  
			  if(better)
			  {
				  self.lastLocation = location;
			  }
			  
			  if(null != self.profile)
			  {
				  FlirtPlace closest = null;
				  double closestDist = Double.MAX_VALUE;
				  
				  for(FlirtPlace fp : self.profile.getFlirtPlaces())
				  {
					  // Distances use lastLocation, which may still be the older fix if the new
					  // one was rejected.
					  double lat1 = self.lastLocation.getLatitude();
					  double lon1 = self.lastLocation.getLongitude();
					  double lat2 = fp.getLatitude();
					  double lon2 = fp.getLongitude();
					  
					  // Haversine distance: degrees times pi/180 give radians, and 6371000 is the
					  // mean Earth radius in metres, so d is in metres.
					  double dLat = (lat2-lat1) * 0.017453292519943295;
					  double dLon = (lon2-lon1) * 0.017453292519943295;
					  double a =  
					          Math.sin(dLat/2) * Math.sin(dLat/2) +
					          Math.cos(lat1 * 0.017453292519943295) * Math.cos(lat2 * 0.017453292519943295) *
					          Math.sin(dLon/2) * Math.sin(dLon/2); 
					  
					  double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)); 
					  double d = 6371000 * c;
					  
					  // Only places whose limit exceeds the distance count, and the smallest such
					  // distance wins.
					  if(d < fp.getLimit())
					  {
						  if(d < closestDist)
						  {
							  closest = fp;
							  closestDist = d;
						  }
					  }
				  }
				  
				  SelraniaServices services = new SelraniaServices();
				  
				  if(null != closest)
				  {
					  Log.i(logName, "###################### The new location matched flirtplace: " + closest.getName());
					  
					  // Set this flirtplace to the top unless it already is
					  if(closest.getId() != self.profile.getFlirtPlaces().get(0).getId())
					  {
						  try
						  {
							  services.setFlirtPlaceTop(closest.getId());
						  }
						  catch(WebServiceException e)
						  {
							  e.printStackTrace();
						  }
					  }
				  }
				  else
				  {
					  // Add flirtplace
					  List<Address> addr = null;
					  
					  // No new place is added once the profile holds five or more.
					  if(self.profile.getFlirtPlaces().size() < 5)
					  {
						  try
						  {
							  addr = self.geocoder.getFromLocation(self.lastLocation.getLatitude(), self.lastLocation.getLongitude(), 1);
						  }
						  catch (IOException e1)
						  {
							  e1.printStackTrace();
						  }
						  
						  if(null != addr && addr.size() > 0)
						  {
							  String postalAddress = UserLocationManager.formatAddress(addr.get(0));
							  Log.i(logName, "####################### Address for location is " + postalAddress);
							  
							  // An address that formats to an empty string is not sent.
							  if(postalAddress.length() > 0)
							  {
								  try
								  {
								    FlirtPlace ret = services.setLocation(self.lastLocation.getLatitude(), self.lastLocation.getLongitude(), postalAddress);
								    // Index 0 is treated as the top place in the check above, and the
								    // cache keeps the places in the order they are saved.
								    List<FlirtPlace> places = self.profile.getFlirtPlaces();
								    places.add(0, ret);
								    ProfileCache.getInstance().saveUserFlirtPlaces(self.profile.getId(), places);
								  }
								  catch(WebServiceException e)
								  {
									  e.printStackTrace();
								  }
							  }
						  }
					  }
				  }
				  
				  // Cleared after the first handled fix, so later fixes only update lastLocation
				  // until start sets a profile again.
				  self.profile = null;
			  }
		}
		catch(Throwable t)
		{
			// Any error is printed and swallowed, so nothing escapes run.
			t.printStackTrace();
		}
	}
}
