/*
 * Turns a bid JSON object into a countdown. The bid number is stored, and the inherited countdown
 * starts with the milliseconds left until rd.time.
 */
package com.selrania.flirtodroid.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Bid extends CountdownTimer
{
	private int bidId;

	public final int getBidId()
	{
		return bidId;
	}
	
	public final UberProfile getProfile()
	{
		return SharedData.getInstance().getProfile(getDurationMs(), ProfileSize.Thumb);
	}
	
	public Bid(JSONObject data) throws JSONException
	{
		setDurationMs(JsonPaths.getLongByPath(data, "getID"));
		bidId = JsonPaths.getIntByPath(data, "rd.bid");
		long endTime = JsonPaths.getLongByPath(data, "rd.time");
		// rd.time counts seconds, so 1000 becomes 1,000,000 ms; an end time already passed yields
		// a negative timeLeft.
		long endTimeMs = endTime*1000;
		long now = new Date().getTime();
		long timeLeft = (endTimeMs)-now;
		
		startCountdown(timeLeft);
	}
}
