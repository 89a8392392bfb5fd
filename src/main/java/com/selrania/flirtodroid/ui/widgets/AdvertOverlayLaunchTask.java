/*
 * Reports an advert click to the listener's AdvertView; MillennialAdListener runs it on a new
 * thread when an overlay is launched.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdvertOverlayLaunchTask implements Runnable {
    final MillennialAdListener listener;

    AdvertOverlayLaunchTask(MillennialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.advertView.advertClicked();
    }
}
