/*
 * Handles MASTAdView load events for an AdvertView. A load error hides the advert and a load start
 * is only logged. A finished load posts a task to the activity's UI thread.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.app.Activity;
import android.util.Log;

import com.MASTAdView.MASTAdView;

final class AdDownloadListener implements com.MASTAdView.ai {
    final AdvertView advertView;

    AdDownloadListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void a(MASTAdView adView, String errorString) {
        Log.i("com.selrania.flirtodroid.ui.widgets.AdvertView", "Mocean Error loading advert");
        advertView.hideAdvert();
    }

    @Override
    public final void b(MASTAdView adView) {
        Log.i("com.selrania.flirtodroid.ui.widgets.AdvertView", "Mocean advert finished loaded");

        // The current advert's kind picks the task. Kind 4 shows the flipper's advert child; any
        // other kind, or no current advert, hides the advert. The context must be an Activity for
        // the cast to work.
        if (advertView.currentAdvert != null &&
                advertView.currentAdvert.getKind() == 4) {
            ((Activity)advertView.context).runOnUiThread(new AdvertShowFlipperTask(this));
        } else {
            ((Activity)advertView.context).runOnUiThread(new AdvertShowFallbackTask(this));
        }
    }

    @Override
    public final void a(MASTAdView adView) {
        Log.i("com.selrania.flirtodroid.ui.widgets.AdvertView", "Mocean advert started loading");
    }
}
