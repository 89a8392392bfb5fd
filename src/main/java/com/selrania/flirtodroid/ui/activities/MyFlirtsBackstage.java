/*
 * List screen for the backstage relation chosen by the launching intent (BackstageOf from
 * MyFlirts); it adds only its analytics prefix and page key and leaves filtering empty.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;

public class MyFlirtsBackstage extends MyFlirtList {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final String getAnalyticsPrefix() {
        return "MyFlirts.MyFlirtsBackstage";
    }

    @Override
    public final String getPageKey() {
        return "myflirtsbackstage";
    }

    @Override
    protected final void applyFilter(String filter) {
    }
}
