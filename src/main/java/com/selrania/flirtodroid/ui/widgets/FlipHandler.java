/*
 * Builds and shows MMAdView adverts for an AdvertView on the thread that created this handler.
 * ThirdPartyListener sends message 0 with a parameter table; it drops any previous MMAdView,
 * builds a new one and requests an ad. MillennialAdListener sends message 1 when the ad returns;
 * it puts the view into the advert flipper and shows it. Message 1 does nothing if no MMAdView
 * exists or no flipper is found.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

final class FlipHandler extends Handler {
    final AdvertView advertView;

    FlipHandler(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The old view is emptied and its listener cleared, so it no longer points at this
                // AdvertView before being replaced.
                if (advertView.millennialView != null) {
                    advertView.millennialView.removeAllViews();
                    advertView.millennialView.setListener(null);
                    advertView.millennialView = null;
                }

                // msg.obj must be the Hashtable sent with message 0. Its "id" and "adType" entries
                // configure the new view, and the whole table goes along as parameters.
                Hashtable<String, String> mmMap = (Hashtable<String, String>) msg.obj;
                advertView.millennialView = new MMAdView((Activity) advertView.context,
                        mmMap.get("id"),
                        mmMap.get("adType"), -1, mmMap);
                advertView.millennialView.setId(1897808289);
                advertView.millennialView.setListener(new MillennialAdListener(advertView));

                // Request the ad; the view is added to the flipper once it has returned
                advertView.millennialView.callForAd();
                break;

            case 1:
                ViewFlipper flipper =
                        (ViewFlipper) advertView.findViewById(com.selrania.resources.ViewIds.viewFlipperAdverts);
                if (flipper != null && advertView.millennialView != null) {
                    // Remove any view already in slot 6
                    if (flipper.getChildAt(6) != null) flipper.removeViewAt(6);

                    // Add the ad view to the flipper
                    if (advertView.millennialView.getParent() == null) flipper.addView(advertView.millennialView);

                    flipper.setVisibility(View.VISIBLE);
                    // If child 6 is already displayed, switching would change nothing, so
                    // animateIn brings the advert in instead.
                    if (flipper.getDisplayedChild() != 6) {
                        flipper.setDisplayedChild(6);
                    } else {
                        advertView.animateIn();
                    }
                    advertView.expandAdvert();
                }
                break;
        }
    }
}
