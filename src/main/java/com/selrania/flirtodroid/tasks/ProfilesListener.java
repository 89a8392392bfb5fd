package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.UberProfile;

import java.util.List;

/**
 * Receives notification of a loaded list of profiles.
 * 
 */
public interface ProfilesListener {
	
    /**
     * Gets the profiles as the service returns them.
     */
    public void onProfilesLoaded(List<UberProfile> profiles);
    
    public void onError(Exception error);
}
