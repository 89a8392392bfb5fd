/*
 * Stand-in for the Millennial Media ad view (com.millennialmedia.android, which no registry
 * serves). It loads no ads: each request is answered at once through the listener's MMAdFailed.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
    private MMAdListener listener;

    /**
     * Every argument but the activity is ignored in this stub.
     */
    public MMAdView(Activity activity, String apid, String adType, int refreshInterval,
            Hashtable<String, String> metaValues) {
        super(activity);
    }

    public void setListener(MMAdListener listener) {
        this.listener = listener;
    }

    public void callForAd() {
        if (listener != null) {
            listener.MMAdFailed(this);
        }
    }

    public interface MMAdListener {
        void MMAdReturned(MMAdView adView);

        void MMAdFailed(MMAdView adView);

        void MMAdClickedToNewBrowser(MMAdView adView);

        void MMAdClickedToOverlay(MMAdView adView);

        void MMAdOverlayLaunched(MMAdView adView);

        void MMAdRequestIsCaching(MMAdView adView);

        void MMAdCachingCompleted(MMAdView adView, boolean success);
    }
}
