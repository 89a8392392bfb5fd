package com.selrania.flirtodroid.network;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Runs on the loader thread. The view is touched only through the delivery posted to the main
 * handler.
 */
final class ImageLoadTask implements Runnable {
	

	final ImageCache owner;
	
	public WeakReference<ImageView> viewRef;
	/**
	 * Volatile because display sets it from another thread while run reads it.
	 */
	public volatile boolean cancelled;
	public String url;
	public ImageCallback callback;

	/**
	 * Constructs the image loading task for the given view, image url and callback.
	 */
	public ImageLoadTask(ImageCache ref, final ImageView view, String url, final ImageCallback callback) {
		this.owner = ref;
		
		// WeakReference
		this.viewRef = new WeakReference<ImageView>(view);
		this.url = url;
		this.callback = callback;
	}
	
	/**
	 * Loads the image from memory, the file cache or the network and posts it to the view.
	 */
	@Override
	public final void run() {
		Bitmap bmp = null;
		
		try {
			synchronized (owner) {
				final ImageView view = viewRef.get();
				
				if ( view == null ) {
					return;
				} else {
					// Once removed, a later display for this view can no longer cancel this task.
					// The tag check in BitmapDelivery keeps a stale result off the view.
					owner.pendingViews.remove(view);
				}
			}
			
			
			if ( cancelled ) {
				return;
			}
			
			// Load bitmap object from memory cache or file cache, or download it from given URL.
			bmp = owner.getCachedBitmap(url);
			if ( bmp == null ) {
				
				bmp = owner.loadFromFileCache(url);
				
				if ( bmp == null ) {
					
					// Checked again before the network, which is the slowest step.
					if ( cancelled ) {
						return;
					}
					
					
					bmp = owner.downloadBitmap(url);
				}	
			}
			
			if(bmp != null) {
				Log.d(ImageCache.logTag, "Bitmap Size: " + bmp.getRowBytes()*bmp.getHeight());
				// Keyed by the raw url in memory, while the file cache uses toCacheKey.
				owner.cacheBitmap(url, bmp);
			}


			if (!cancelled) {
				// Query reference to view

				ImageView view = viewRef.get();

				if ( view != null && !cancelled) {
					// Posted even when bmp is null, so that the failure callback and state still
					// run.
					owner.mainHandler.post(new BitmapDelivery(owner, view, bmp,
							callback, url));
				}
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// The next display call builds a fresh cache and executor.
			owner.executor.shutdown();
			ImageCache.instance = null;
			e.printStackTrace();
		}
	}
}
