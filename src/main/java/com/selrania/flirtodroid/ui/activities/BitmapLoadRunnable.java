package com.selrania.flirtodroid.ui.activities;

/**
 * Loads the bitmap only if none is set and a picture is given, then posts a result check to the
 * handler.
 */
final class BitmapLoadRunnable implements Runnable {
	BitmapLoadRunnable(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void run() {
		if (this.cropImage.sourceBitmap == null && this.cropImage.outputUri != null) {
            this.cropImage.sourceBitmap = this.cropImage.decodeSampledBitmap(this.cropImage.outputUri, this.cropImage.maxSize);
		}
        // The check is posted even when nothing was loaded, so a null bitmap always gets handled
        // there.
        this.cropImage.handler.post(new BitmapLoadCheckRunnable(this));
	}

	final CropImage cropImage;
}
