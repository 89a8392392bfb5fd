package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.CreditPack;

import java.util.ArrayList;

/**
 * Receives notification of successful load of price points.
 * 
 */
public interface PricePointsListener  {

    /**
     * Gets the packs in response order; onError2 is named separately so it can share an
     * implementing class.
     */
    public void onPricePointsLoaded(ArrayList<CreditPack> packs);
    
    public void onError2(Exception error);
}
