package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.Category;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to fetch the set of Gift objects for a specific category and user. the
 * Gift list is fetched once for all the gifts and the individual Gift objects
 * are fetched in a batch for efficiency.
 * 
 */
public final class GiftsLoadTask extends ServerTask {

    private final String tag = "GetGiftsTask";
    private final GiftsListener listener;
    private final UberProfile profile;
    private final Category category;

    @Override
	protected final Object runInBackground(Object... params1) throws JSONException {
    	JSONObject response = null;
    	if (profile.isCurrentUser()) {
			response = this.connection.getAccessoriesPerCategoryPerUser();
    	} else  {
			response = this.connection.getGiftsPerCategoryPerUser(profile.getId());
    	}

        // gifts already held in the in-memory cache
        SharedData data = SharedData.getInstance();
        Map<Long, Gift> cache = data.getGiftsById();

        // iterate over all the gift ids in the category
        // if the gift has already been downloaded then use that object
        // else if not downloaded yet add to the temp list of gift ids
        JSONArray ids = response.getJSONArray(String.valueOf(category.getId()));
        List<Long> idsNotFound = new ArrayList<Long>();
        List<Gift> items = new ArrayList<Gift>();
        int count = ids.length();
        for (int i = 0; i < count; i++) {
                // Ids are assumed to parse as Integer; a value too large for an int would be a
                // Long and fail this cast.
                Long alsoGiftId = new Long((Integer)ids.get(i));
                if (!cache.containsKey(alsoGiftId)) {
                    idsNotFound.add(alsoGiftId);
                } else {
                    final Gift gift = cache.get(alsoGiftId);
                    items.add(gift);
                    // Progress is the percentage of items done out of count, for example 3 of 12
                    // gives 25. It is reported from the background thread.
                    listener.onProgress((int)(((float)items.size() / count) * 100));
                }
        }

        // Skipped when every gift is cached, so no request is made.
        if (idsNotFound.size() > 0) {
            final JSONArray notCachedGifts = this.connection.getGiftDescriptionsByIDs(idsNotFound); // download gifts all at once and cache them
            
            for (int i = 0; i < notCachedGifts.length(); i++) {
                Gift g = new Gift(notCachedGifts.getJSONObject(i));
                ProfileCache.getInstance().saveGift(g);
                items.add(g);
                listener.onProgress((int)(((float)items.size() / count) * 100));
            }
        }
 
        return items;
    }


    @Override
    protected final void onPostExecute(Object result) {
    	List<Gift> items = (List<Gift>)result;
        super.onPostExecute(items);

        if (!isCancelled()) {
            if (error != null)
                listener.onError(error);
            else if (!isCancelled())
                listener.onGiftsLoaded(items);
        }
    }

    public GiftsLoadTask(GiftsListener cache, Category category, UberProfile profile) {
        this.listener = cache;
        this.category = category;
        this.profile = profile;
    }
}
