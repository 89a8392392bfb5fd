package com.selrania.flirtodroid.ui.activities;

import android.graphics.Bitmap;

/**
 * Forwards a bitmap to the activity's updateBitmap when run.
 */
final class BitmapUpdateRunnable implements Runnable {
	BitmapUpdateRunnable(CropImage cropImage, Bitmap bitmap) {
		this.cropImage = cropImage;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.cropImage.updateBitmap(this.bitmap);
	}

	final CropImage cropImage;
	private final Bitmap bitmap;

}
