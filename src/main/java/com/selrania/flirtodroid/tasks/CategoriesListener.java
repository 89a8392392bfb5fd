package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Category;

import java.util.List;

/**
 * Receives notification of successful load of a set of categories.
 * 
 */
public interface CategoriesListener {
	
    /**
     * Gets the sorted list without WishList.
     */
    public void onCategoriesLoaded(List<Category> results);
    
    public void onError(Exception error);
}
