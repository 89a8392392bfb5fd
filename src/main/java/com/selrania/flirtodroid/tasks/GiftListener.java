package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Gift;

/**
 * Receives notification of a successful Gift load.
 * 
 */
public interface GiftListener {
	
    /**
     * Receives a gift that came from the cache or from the network.
     */
    public void onGiftLoaded(Gift results);
    
    public void onError(Exception error);
}
