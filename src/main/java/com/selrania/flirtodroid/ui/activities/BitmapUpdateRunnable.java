package com.selrania.flirtodroid.ui.activities;

import android.graphics.Bitmap;

/**
 * Saves the cropped bitmap to the output and closes the activity, off the UI thread.
 */
final class BitmapUpdateRunnable implements Runnable {
	BitmapUpdateRunnable(CropImage cropImage, Bitmap bitmap) {
		this.cropImage = cropImage;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		CropImage.saveOutput(this.cropImage, this.bitmap);
	}

	final CropImage cropImage;
	private final Bitmap bitmap;

}
