/*
 * Stand-in for the Google Maps API v1 add-on's MapController (maps.jar, which no registry serves):
 * moves and zooms its MapView.
 */
package com.google.android.maps;

public class MapController {
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /**
     * Levels outside 1..21 are clamped; returns the level set.
     */
    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        mapView.invalidate();
        return mapView.zoom;
    }

    /**
     * zoomIn and zoomOut return false when the map is already at that end of the range.
     */
    public boolean zoomIn() {
        int before = mapView.zoom;
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.zoom;
        return setZoom(before - 1) != before;
    }
}
