/*
 * Downloads each given URL into the owner's logoBitmaps array, index for index, on whatever thread
 * runs it, then posts a LogoDoneRunnable to the owner's mainHandler once every slot has been
 * tried.
 */
package com.telnerix.android.engine.ui;

import android.graphics.Bitmap;

import com.telnerix.android.engine.error.ImageLoader;

/**
 * Load logo bitmap images
 */
final class LogoLoadTask implements Runnable {

	private final String[] urls;
	final ZongUI owner;

	LogoLoadTask(final ZongUI owner, final String[] urls) {
		this.owner = owner;
		this.urls = urls;
	}

	@Override
	public final void run() {
		final int count = urls.length;
		// Prepare image load container
		owner.logoBitmaps = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			try {
				owner.logoBitmaps[i] = ImageLoader
						.loadBitmap(urls[i]);
			} catch (Exception e) {
				owner.logoBitmaps[i] = null;
			}
		}
		// All done, finish and display results
		owner.mainHandler.post(new LogoDoneRunnable(this));
	}

}
