package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.google.android.maps.GeoPoint;

/**
 * A map view that tells its screen when drawing ran out of memory, so the screen can restart
 * itself, and that centres on a point.
 */
public class MapView extends com.google.android.maps.MapView {

	Refreshable delegate;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOutOfMemoryListener(Refreshable listener) {
		this.delegate = listener;
	}

	public void centerOn(GeoPoint point) {
		getController().setCenter(point);
	}

	@Override
	public void draw(Canvas canvas) {
		// An out-of-memory error while drawing is caught rather than ending the app. The refresh
		// is posted, so it runs after this draw, and only when a listener is set.
		try {
			super.draw(canvas);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (delegate != null) {
				post(new MapRefreshRunnable(this));
			}
		}
	}
}
