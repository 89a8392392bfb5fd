/*
 * Sends a latitude, longitude and keyword to connection.setLocation and treats the result as a
 * FlirtPlace. On success the place is saved in ProfileCache under userId before onSuccess runs; an
 * error or a null place calls onError instead.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.FlirtPlace;

/**
 * Task to search for a flirt place near a location.
 * 
 */
public final class LocationSearchTask extends ServerTask {

    private final CheckoutListener listener;
    private double latitude;
    private double longitude;
    private long userId;
    private String keyword;

    public LocationSearchTask(CheckoutListener inListener,String keyword, double latitude, double longitude, long userId) {
        listener = inListener;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
        this.keyword = keyword;
    }

    @Override
    protected final Object runInBackground(Object... params1) {        
    	
    	return this.connection.setLocation(latitude, longitude, keyword);
    }
 
    /**
     * Notifies whether the place was successfully loaded or not.
     * 
     * @param result is the search result 
     */
    @Override
    protected final void onPostExecute(Object result) {
        final FlirtPlace flirtPlace = (FlirtPlace)result;
        try {
            if (error != null || flirtPlace == null) {
                listener.onError();
            } else {
            	ProfileCache.getInstance().saveUserFlirtPlace(userId, flirtPlace);
                listener.onSuccess();
            }
        } catch (Exception e) {
            // Reached when the cache or a listener call throws; the exception is only printed, so
            // a failed save calls neither onSuccess nor onError.
            e.printStackTrace();
        }
    }
}
