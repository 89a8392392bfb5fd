/*
 * Hides the listener's AdvertView advert; MillennialAdListener runs it on the UI thread when an ad
 * request fails.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdvertFailedTask implements Runnable {
    final MillennialAdListener listener;

    AdvertFailedTask(MillennialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.advertView.hideAdvert();
    }
}
