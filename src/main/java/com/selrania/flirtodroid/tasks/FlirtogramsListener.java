package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.network.WebServiceException;

import java.util.List;

/**
 * Receives notification of successful load of a set of Flirtograms.
 * 
 */
public interface FlirtogramsListener {
	
    /**
     * Called on success with the parsed list, in server order.
     */
    public void onFlirtogramsLoaded(List<Flirtogram> flirtograms);
    
    public void onError(WebServiceException error);
}
