/*
 * Callback receiving a loaded RatingSummary; it has no error method.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.RatingSummary;

public interface ProfileListener
{ 
	public void onProfileLoaded(RatingSummary userProfile);
}
