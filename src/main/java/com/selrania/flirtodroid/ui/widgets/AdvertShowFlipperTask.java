/*
 * On the UI thread, brings the advert flipper to child 5 and then expands the advert;
 * AdDownloadListener runs it after a kind 4 advert loads.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.widget.ViewFlipper;

final class AdvertShowFlipperTask implements Runnable {
    final AdDownloadListener listener;

    AdvertShowFlipperTask(AdDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ViewFlipper flipper = (ViewFlipper)listener.advertView.findViewById(
                com.selrania.resources.ViewIds.viewFlipperAdverts);

        // If no flipper is found or child 5 is already shown, animateIn brings the advert in
        // instead of a child switch.
        if (flipper != null && flipper.getDisplayedChild() != 5) {
            flipper.setDisplayedChild(5);
        } else {
            listener.advertView.animateIn();
        }
        listener.advertView.expandAdvert();
    }
}
