/*
 * Stand-in for the Google Maps API v1 add-on's MapView (maps.jar, which no registry serves). It
 * draws no map: it keeps its centre and zoom level, hands drawing, touches and taps to its
 * overlays, and pans when dragged or scrolled.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private float lastX;
    private float lastY;
    private boolean dragged;

    /**
     * Unlike the Maps add-on, this works in any Activity and needs no apiKey attribute; the real
     * MapView requires both.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, getWidth(), getHeight());
    }

    /**
     * The stand-in draws no zoom controls, so this has nothing to show or hide.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    /**
     * Pans the map: the point x, y pixels away from the centre becomes the new centre.
     */
    @Override
    public void scrollBy(int x, int y) {
        center = getProjection().fromPixels(getWidth() / 2 + x, getHeight() / 2 + y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Overlay overlay : overlays) {
            if (overlay.onTouchEvent(event, this)) {
                return true;
            }
        }
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    GeoPoint tapped = getProjection().fromPixels((int) event.getX(), (int) event.getY());
                    for (Overlay overlay : overlays) {
                        if (overlay.onTap(tapped, this)) {
                            break;
                        }
                    }
                }
                break;
            default:
                return false;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
