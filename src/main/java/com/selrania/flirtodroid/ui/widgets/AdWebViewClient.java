/*
 * Sends link taps inside the advert WebView to the host and marks the advert clicked, and hides
 * the advert when a page fails to load.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
    final AdvertView advertView;
    private final AdvertListenerHost linkHandler;

    AdWebViewClient(AdvertView advertView, AdvertListenerHost linkHandler) {
        this.advertView = advertView;
        this.linkHandler = linkHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView v, String url) {
        linkHandler.onLinkSelected(url);
        advertView.advertClicked();
        // Returning false lets the WebView go on to load the URL itself after the host has been
        // told.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description,
                                      String failingUrl) {
        advertView.hideAdvert();
    }
}
