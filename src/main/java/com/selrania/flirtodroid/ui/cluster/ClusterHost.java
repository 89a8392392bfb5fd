package com.selrania.flirtodroid.ui.cluster;

import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * The map screen behind a ProfilesOverlay: it gives the markers and hears of taps and moves.
 */
public interface ClusterHost {
	/**
	 * A tap at the point; true when it hit the place shown.
	 */
	boolean isPointNearPlace(GeoPoint point);

	/**
	 * Called on every move and release on the map, so many times during one drag.
	 */
	void onMapMoved();

	/**
	 * Read on every draw; markers with a null center are skipped.
	 */
	List<Cluster> getMarkers();
}
