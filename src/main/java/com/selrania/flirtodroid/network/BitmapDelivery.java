/*
 * Runs on the main thread once ImageLoadTask posts it through the cache's main handler, carrying
 * the loaded bitmap or null on failure. It first tells the callback and any ProfileImageView
 * whether the load succeeded, then sets the image only if the view still shows this url.
 */
package com.selrania.flirtodroid.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selrania.flirtodroid.ui.widgets.ProfileImageView;

final class BitmapDelivery implements Runnable {
	final ImageCache owner;
		
	ImageView view;
	Bitmap bitmap;
	ImageCallback callback;
	String url;
	

	
	BitmapDelivery(ImageCache ref, final ImageView view, final Bitmap bitmap, final ImageCallback call, String url) {

		this.owner = ref;
		
		this.view = view;
		this.bitmap = bitmap;
		this.callback = call;
		this.url = url;
	}
	
	@Override
	public final void run() {
		// The callback and view state are updated even when the view has since been given another
		// url, because that check happens only below.
		if(bitmap != null) {
			
		if(callback != null) {
			callback.onLoaded();
		}
		
			if(view instanceof ProfileImageView) {
				((ProfileImageView)view).showLoaded();
			}
		} else {
			if(callback != null) {
				callback.onFailed();
			}
			
			if(view instanceof ProfileImageView) {
				((ProfileImageView)view).showFailed();
			}
		}
		
		// The tag holds the url most recently requested for this view by displayWithCallback. A
		// recycled view that now asks for a different url fails the case-insensitive match and
		// keeps its newer image.
		if (bitmap != null && view != null && !ImageCache.loadingEnabled && view.getTag() != null && view.getTag().toString().equalsIgnoreCase(url)) {
			view.setImageBitmap(bitmap);
		}
	}
}
