/*
 * Stand-in for the Google Maps API v1 add-on's MapActivity (maps.jar, which no registry serves): a
 * plain Activity for screens that hold a MapView, with the hook its subclasses override.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    /**
     * Whether the screen shows a route; every map screen answers it.
     */
    protected abstract boolean isRouteDisplayed();
}
