package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.SharedData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to fetch a Gift. The in-memory cache is checked first; on a miss the
 * Gift is downloaded and saved to the profile cache.
 * 
 */
public final class GiftLoadTask extends ServerTask {

    private final GiftListener listener;

    private long giftId;


    @Override
    protected final Object runInBackground(Object... params1) throws JSONException {
        // try the in-memory cache first

    	Gift g = null;
    	
        SharedData data = SharedData.getInstance();
        // Gifts are looked up in the cache, keyed by gift id.
        HashMap<Long, Gift> cachedGifts = data.getGiftsById();

        if (cachedGifts.containsKey(giftId))
            g = cachedGifts.get(giftId);
        else {
            JSONObject data2 = this.connection.getGiftDescription(giftId);
            // On a miss the gift is fetched, then saved to ProfileCache; the in-memory map is not
            // updated here.
            Gift gift = new Gift(data2);

            // save the gift to the cache

            ProfileCache.getInstance().saveGift(gift);

            g = gift;
         }

       return g;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	Gift gift = (Gift) result;
        
        if (error != null)
            listener.onError(error);
        else{
        	listener.onGiftLoaded(gift);
        }
    }

    public GiftLoadTask(GiftListener listener, long inGiftId) {
        this.listener = listener;
        giftId = inGiftId;
    }
}
