/*
 * Callbacks for AdvertFetchTask: a loaded advert, or the web service failure, which may be null.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Advert;
import com.selrania.flirtodroid.network.WebServiceException;

public interface AdvertListener {
    public void onProfileLoaded(Advert advert);
    public void onFailure(WebServiceException e);
}
