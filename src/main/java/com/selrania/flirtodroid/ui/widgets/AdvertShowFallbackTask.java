/*
 * Hides the listener's AdvertView advert; AdDownloadListener runs it on the UI thread when a
 * loaded advert is not kind 4.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdvertShowFallbackTask implements Runnable {
    final AdDownloadListener listener;

    AdvertShowFallbackTask(AdDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.advertView.hideAdvert();
    }
}
