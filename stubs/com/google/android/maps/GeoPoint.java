/*
 * Stand-in for the Google Maps API v1 add-on (maps.jar), which no registry serves: a point in
 * micro-degrees, with the members the app calls.
 */
package com.google.android.maps;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    /**
     * Unlike the Maps API class, this one has no equals or hashCode, so two points with the same
     * coordinates are not equal.
     */
    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
