/*
 * Draws one pin bitmap per host marker on each non-shadow pass, skipping markers without a centre.
 * Taps are answered by the host, and move or lift touches tell the host the map moved without
 * consuming the event.
 */
package com.selrania.flirtodroid.ui.cluster;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.selrania.resources.DrawableIds;

/**
 * Draws the host's markers as flirt-place pins and passes taps and map moves on to the host.
 */
public class ProfilesOverlay extends Overlay {

	private final ClusterHost host;
	private final Bitmap pin;

	public ProfilesOverlay(ClusterHost host, Resources resources) {
		this.host = host;
		// The pin is decoded once; if decoding gives null, draw paints nothing.
		this.pin = BitmapFactory.decodeResource(resources, DrawableIds.flirtplace_red);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || pin == null) return;
		// One Point is reused for every marker's projection instead of allocating per marker.
		Point point = new Point();
		for (Cluster marker : host.getMarkers()) {
			if (marker.center == null) continue;
			mapView.getProjection().toPixels(marker.center, point);
			// The pin is centred horizontally on the point with its bottom half of yOffset above
			// it: a 20×30 pin at (100, 200) with yOffset 10 is drawn at (90, 165).
			canvas.drawBitmap(pin, point.x - pin.getWidth() / 2f, point.y - pin.getHeight() - marker.yOffset / 2f, null);
		}
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return host.isPointNearPlace(point);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
			host.onMapMoved();
		}
		// Returning false leaves the touch to the MapView, so panning keeps working.
		return false;
	}
}
