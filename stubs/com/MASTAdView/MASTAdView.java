/*
 * Stand-in for the mOcean MAST ad view (com.MASTAdView, which no registry serves). It loads no
 * ads: when it is put on screen it tells its download listener that loading began and that there
 * is no ad. Its ad server names another network only when a test calls thirdParty.
 */
package com.MASTAdView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;

import java.util.HashMap;

public class MASTAdView extends View {
    private ai onAdDownload;
    private ah onAdClickListener;
    private ak onThirdPartyRequest;
    private DownloadListener downloadListener;

    public MASTAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdDownload(ai listener) {
        onAdDownload = listener;
    }

    public void setOnAdClickListener(ah listener) {
        onAdClickListener = listener;
    }

    /**
     * Listener for ads this view asks another network for; the stand-in asks one only through
     * thirdParty.
     */
    public void setOnThirdPartyRequest(ak listener) {
        onThirdPartyRequest = listener;
    }

    /**
     * For tests only: answers as the SDK does when its ad server names another network, handing
     * the third-party listener the given values (the network's "type", its "id", ...).
     */
    public void thirdParty(HashMap<String, String> values) {
        if (onThirdPartyRequest != null) {
            onThirdPartyRequest.a(values);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Drops the listeners, so a destroyed view reports nothing.
     */
    public void destroy() {
        onAdDownload = null;
        onAdClickListener = null;
        onThirdPartyRequest = null;
        downloadListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onAdDownload != null) {
            onAdDownload.a(this);
            onAdDownload.a(this, "No ad available");
        }
    }
}
