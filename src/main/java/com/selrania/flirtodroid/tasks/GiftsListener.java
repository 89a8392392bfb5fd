package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Gift;

import java.util.List;

/**
 * Receives notification of successful load of a set of Gifts.
 * 
 */
public interface GiftsListener {
	
    /**
     * Receives the gifts, with cached ones listed first.
     */
    public void onGiftsLoaded(List<Gift> results);
    

    
    public void onError(Exception error);
    
    /**
     * Progress is a percentage from 0 to 100.
     */
    public void onProgress(int prog);
}
