/*
 * Stand-in for the Google Maps API v1 add-on's Projection (maps.jar, which no registry serves):
 * converts between points and screen pixels of a MapView in the Web Mercator projection, with
 * 256-pixel tiles at zoom level 0 and the map centre in the middle of the view.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int halfWidth;
    private final int halfHeight;

    Projection(GeoPoint center, int zoom, int width, int height) {
        worldSize = 256.0 * Math.pow(2, zoom);
        centerX = worldX(center);
        centerY = worldY(center);
        halfWidth = width / 2;
        halfHeight = height / 2;
    }

    /**
     * Screen pixel of the point, written into out (a new Point when out is null).
     */
    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(worldX(in) - centerX) + halfWidth;
        out.y = (int) Math.round(worldY(in) - centerY) + halfHeight;
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double longitude = (centerX + x - halfWidth) / worldSize * 360.0 - 180.0;
        double mercator = Math.PI * (1 - 2 * (centerY + y - halfHeight) / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(mercator)));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }

    private double worldX(GeoPoint point) {
        return (point.getLongitudeE6() / 1E6 + 180.0) / 360.0 * worldSize;
    }

    private double worldY(GeoPoint point) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitudeE6() / 1E6));
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
