/*
 * Describes a gift item, read from JSON or built from explicit values, with its stock, cost and up
 * to three image URLs. The getBest methods choose a URL by fallback.
 */
package com.selrania.flirtodroid.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Gift extends JsonPaths
{
	private String name;
	private boolean canBuy;
	private boolean canGive;
	private long id;
	private String iconImageUrl;
	private String mediumImageUrl;
	private String splashImageUrl;
	private int stock;
	private int cost;
	private String image;
	
	public final boolean isCanBuy()
	{
		return canBuy;
	}
	
	public final boolean isCanGive()
	{
		return canGive;
	}

	public final String getName()
	{
		return name;
	}
	
	public final String getImage()
	{
		return image;
	}
	
	public final long getId()
	{
		return id;
	}
	
	public final String getMediumImageUrl()
	{
		return mediumImageUrl;
	}
	
	public final String getSplashImageUrl()
	{
		return splashImageUrl;
	}
	
	public final int getStock()
	{
		return stock;
	}
	
	public final int getCost()
	{
		return cost;
	}
	
	/**
	 * Prefers the medium image and falls back to the icon image; null when neither is set.
	 */
	public final String getBestImageUrl()
	{
		return (mediumImageUrl != null ? mediumImageUrl : iconImageUrl);
	}

	/**
	 * Prefers the splash image and falls back to medium; null when both are absent, without trying
	 * the icon URL.
	 */
	public final String getBestSplashUrl()
	{
		return (splashImageUrl != null ? splashImageUrl : mediumImageUrl);
	}
	
	public Gift(long id, boolean canBuy, boolean canGive, String name, String image, String iconImageUrl, String mediumImageUrl, String splashImageUrl, int stock, int cost)
	{
		this.name = name;
		this.canBuy = canBuy;
		this.canGive = canGive;
		this.id = id;
		this.iconImageUrl = iconImageUrl;
		this.mediumImageUrl = mediumImageUrl;
		this.splashImageUrl = splashImageUrl;
		this.stock = stock;
		this.cost = cost;
		this.image = image;
	}
	
	/**
	 * Returns the name, so converting a gift to a string shows its name.
	 */
	@Override
	public final String toString()
	{
		return name;
	}
	
	public Gift(JSONObject data) throws JSONException
	{
		name = getStringByPath(data, "name");
		canBuy = getBooleanByPath(data, "canBuy");
		canGive = getBooleanByPath(data, "canGive");
		id = getLongByPath(data, "getID");
		
		// The three image URLs are optional and stay null when their key is missing; only spaces
		// are encoded, so "a b.png" becomes "a%20b.png".
		if(data.has("iconImageUrl"))
		{
			iconImageUrl = getStringByPath(data, "iconImageUrl").replace(" ", "%20");
		}
		
		if(data.has("mediumImageUrl"))
		{
			mediumImageUrl = getStringByPath(data, "mediumImageUrl").replace(" ", "%20");
		}
		
		if(data.has("splashImageUrl"))
		{
			splashImageUrl = getStringByPath(data, "splashImageUrl").replace(" ", "%20");
		}
		
		stock = getIntByPath(data, "rd.stock");
		cost = getIntByPath(data, "rd.cost");
		
		image = getStringByPath(data, "rd.image");
	}
}
