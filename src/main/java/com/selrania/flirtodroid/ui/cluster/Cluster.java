package com.selrania.flirtodroid.ui.cluster;

import com.google.android.maps.GeoPoint;

/**
 * A marker on the map: where it stands, how far (in pixels) a tap may be from it, and how far its
 * pin is drawn above the point.
 */
public class Cluster {
	public GeoPoint center;
	public int radius;
	/**
	 * Applied at half: 20 raises the pin by 10 px.
	 */
	public int yOffset;
}
