/*
 * Receives MMAdView events for an AdvertView. Clicks and overlay launches report an advert click
 * on a new thread. A failure hides the advert on the UI thread. A returned ad sends message 1 to
 * the flip handler, which puts the view into the advert flipper. The caching callbacks are left
 * empty.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.app.Activity;
import android.os.Message;

import com.millennialmedia.android.MMAdView;

public final class MillennialAdListener implements MMAdView.MMAdListener {
    final AdvertView advertView;

    public MillennialAdListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void MMAdCachingCompleted(MMAdView mmAdView, boolean b) {

    }

    @Override
    public final void MMAdClickedToNewBrowser(MMAdView mmAdView) {
        new Thread(new AdvertClickBrowserTask(this)).start();
    }

    @Override
    public final void MMAdClickedToOverlay(MMAdView mmAdView) {
        new Thread(new AdvertClickOverlayTask(this)).start();
    }

    @Override
    public final void MMAdFailed(MMAdView mmAdView) {
        ((Activity) advertView.context).runOnUiThread(new AdvertFailedTask(this));
    }

    @Override
    public final void MMAdOverlayLaunched(MMAdView mmAdView) {
        new Thread(new AdvertOverlayLaunchTask(this)).start();
    }

    @Override
    public final void MMAdRequestIsCaching(MMAdView mmAdView) {

    }

    @Override
    public final void MMAdReturned(MMAdView mmAdView) {
        // The flipper work goes through the handler so it runs on the handler's thread rather than
        // in this callback.
        Message msg = advertView.flipHandler.obtainMessage();
        msg.what = 1;
        advertView.flipHandler.sendMessage(msg);
    }
}
