/*
 * Holds a saved place with coordinates, name, description and a limit, which LocationUpdateTask
 * compares with distances in metres. It is built either from explicit values or from JSON.
 */
package com.selrania.flirtodroid.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlirtPlace extends JsonPaths
{
	private int limit;
	private long id;
	private String description;
	private double latitude;
	private double longitude;
	private String name;
	
	public final double getLatitude()
	{
		return latitude;
	}
	
	public final double getLongitude()
	{
		return longitude;
	}
	
	public final void setName(String value)
	{
		name = value;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final long getId()
	{
		return id;
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final int getLimit()
	{
		return limit;
	}
		
	public FlirtPlace(long id, double latitude, double longitude, String name, String description, int limit)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.id = id;
		this.description = description;
		this.limit = limit;
	}
	
	public FlirtPlace(JSONObject data)
	{
		try
		{
			latitude = getDoubleByPath(data, "getLatitude");
			longitude = getDoubleByPath(data, "getLongitude");
			name = getStringByPath(data, "getName");
			description = getStringByPath(data, "getDescription");
			id = getLongByPath(data, "getID");
			limit = getIntByPath(data, "getLimit");
		}
		catch(JSONException e)
		{
			// On any JSON failure the coordinates are reset to 0, but fields read before the
			// failure keep their values; e.g. a missing getLimit leaves name, description and id
			// set and limit 0.
			latitude = 0;
			longitude = 0;
		}
	}
}
