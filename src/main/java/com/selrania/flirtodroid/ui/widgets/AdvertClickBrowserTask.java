/*
 * Reports an advert click to the listener's AdvertView; MillennialAdListener runs it on a new
 * thread for browser clicks.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdvertClickBrowserTask implements Runnable {
    final MillennialAdListener listener;

    AdvertClickBrowserTask(MillennialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.advertView.advertClicked();
    }
}
