package com.selrania.flirtodroid.ui.activities;

/**
 * Loads the bitmap only if none is set and a path exists, then posts a result check to the
 * handler.
 */
final class BitmapLoadRunnable implements Runnable {
	BitmapLoadRunnable(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void run() {
		if (this.cropImage.bitmap == null && this.cropImage.imagePath != null) {
            this.cropImage.bitmap = this.cropImage.loadBitmap(this.cropImage.imagePath, this.cropImage.sampleSize);
		}
        // The check is posted even when nothing was loaded, so a null bitmap always gets handled
        // there.
        this.cropImage.handler.post(new BitmapLoadCheckRunnable(this));
	}

	final CropImage cropImage;
}
