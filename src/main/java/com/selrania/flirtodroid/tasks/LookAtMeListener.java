package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Bid;
import com.selrania.flirtodroid.network.WebServiceException;

import java.util.List;

/**
 * Receives notification of successful completion of a list of profiles who have
 * bid on a set of selected gifts.
 * 
 */
public interface LookAtMeListener {
	
    /**
     * likeMe holds the mutual matches and everyOne the gender matches; the two may overlap.
     */
    public void onLookAtMeProfilesLoaded(List<Bid> likeMe, List<Bid> everyOne);
    
    public void onError(WebServiceException error);
}
