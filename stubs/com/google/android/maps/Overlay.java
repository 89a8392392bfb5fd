/*
 * Stand-in for the Google Maps API v1 add-on's Overlay (maps.jar, which no registry serves): a
 * layer on a MapView, which hands it its drawing, touches and taps.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * Returns true when the overlay handled the touch, so the map does not pan.
     */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    /**
     * Returns true when the overlay handled the tap at that point.
     */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
