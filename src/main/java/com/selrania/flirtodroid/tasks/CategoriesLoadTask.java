/*
 * Loads the category list for a profile: the accessory categories when the profile is the current
 * user, otherwise the gifting categories for its id. Each key of the response object maps to one
 * category JSON, and every entry except one whose rd.internalname is WishList becomes a Category,
 * sorted by Category's natural order. The list is kept in a field rather than returned, and
 * onPostExecute hands it to the listener unless the task was cancelled.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Category;
import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to fetch the set of Categories for a given user. The task builds and
 * initializes the list of Category object. Gift objects are not fetched.
 * 
 */
public final class CategoriesLoadTask extends ServerTask {

    private final CategoriesListener listener;
    private final UberProfile profile;
    private List<Category> categories;

    @Override
    protected final Object runInBackground(Object... params1) throws JSONException {
    	JSONObject response = null;
    	if (profile.isCurrentUser()) {
			response = this.connection.getAccessoryCategories();
    	} else {
			response = this.connection.getGiftingCategories(profile.getId());
    	}
    	
        categories = new ArrayList<Category>(response.length());
        
        for (Iterator keys = response.keys(); keys.hasNext();)
        {
             String key = (String)keys.next();

             JSONObject categoryJson = response.getJSONObject(key);
             if (!JsonPaths.getStringByPath(categoryJson, "rd.internalname").equals("WishList")) {
                 categories.add(new Category(categoryJson));
             }
        }

        Collections.sort(categories);
        
        // The returned 1 is only a non-null marker; onPostExecute needs a non-null result before
        // it delivers the categories field.
        return 1;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	Integer i = (Integer)result;
        super.onPostExecute(i);

        if (!isCancelled()) {
            if (error != null)
                listener.onError(error);
            else if (!isCancelled() && result != null )
                listener.onCategoriesLoaded(categories);
        }
    }

    public CategoriesLoadTask(CategoriesListener listener, UberProfile profile) {
        this.listener = listener;
        this.profile = profile;
    }
}
