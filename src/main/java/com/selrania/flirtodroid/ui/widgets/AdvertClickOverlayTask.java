/*
 * Reports an advert click to the listener's AdvertView; MillennialAdListener runs it on a new
 * thread for overlay clicks.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdvertClickOverlayTask implements Runnable {
    final MillennialAdListener listener;

    AdvertClickOverlayTask(MillennialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.advertView.advertClicked();
    }
}
