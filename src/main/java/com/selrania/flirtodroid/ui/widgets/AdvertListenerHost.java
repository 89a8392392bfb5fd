/*
 * Callbacks the advert widgets call on their host, such as onLinkSelected with each tapped advert
 * URL.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface AdvertListenerHost {
    void onAdvertIdReady(long profileId);
    void onAdvertFailed(com.selrania.flirtodroid.network.WebServiceException e);
    void onLinkSelected(String url);
    void onAdvertFinished();
}
