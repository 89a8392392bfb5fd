/*
 * Stand-in for Google Analytics for Android v1 (com.google.android.apps.analytics, which no
 * registry serves). It records the page views it is given, in the log, and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
    private final List<String> pendingPageViews = new ArrayList<String>();
    private String accountId;

    private GoogleAnalyticsTracker() {
    }

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public void start(String accountId, Context context) {
        this.accountId = accountId;
    }

    /**
     * Records a page view.
     */
    public void a(String page) {
        pendingPageViews.add(page);
        Log.i(TAG, "Page view for " + accountId + ": " + page);
    }

    /**
     * Dispatches the recorded page views: nothing is sent, so it returns false and keeps them.
     */
    public boolean b() {
        Log.i(TAG, pendingPageViews.size() + " page views kept, not sent");
        return false;
    }

    /**
     * Stops the tracker.
     */
    public void d() {
        accountId = null;
    }
}
