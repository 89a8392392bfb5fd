/*
 * Keeps up to 20 bitmaps in memory, least recently used first, and hands evicted ones to
 * ImageCache's shared soft-reference cache.
 */
package com.selrania.flirtodroid.network;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class BitmapLruMap extends LinkedHashMap<String,Bitmap> {
	final ImageCache owner;

	BitmapLruMap(ImageCache ref) {
		// Passing true orders entries by access, so getCachedBitmap's get and re-put moves a hit
		// to the newest end.
		super( 10, 0.75f, true );
		owner = ref;
	}

	@Override
	protected final boolean removeEldestEntry(final Map.Entry<String,Bitmap> eldest) {
		
		// On the 21st insert the eldest entry is demoted rather than dropped, so getCachedBitmap
		// can still return it until the garbage collector clears the reference.
		if ( size() > 20 ) {
			final SoftReference<Bitmap> bRef = new SoftReference<Bitmap>(eldest.getValue());
			ImageCache.softCache.put(eldest.getKey(),bRef);
			return true;
		}
		
		return false;
	}		
}
