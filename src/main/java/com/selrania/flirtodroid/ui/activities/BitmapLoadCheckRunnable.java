/*
 * Checks on the handler's thread whether the crop screen's bitmap was loaded: without one the
 * screen closes, otherwise the image is set up with the current rotation.
 */
package com.selrania.flirtodroid.ui.activities;

import android.util.Log;

final class BitmapLoadCheckRunnable implements Runnable {
	BitmapLoadCheckRunnable(BitmapLoadRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.cropImage.sourceBitmap == null) {
			Log.e("CropImage", "Cannot load bitmap, exiting.");
			this.task.cropImage.finish();
		} else {
			Log.d("CropImage", "Resized bitmap Size: " + this.task.cropImage.sourceBitmap.getRowBytes() * this.task.cropImage.sourceBitmap.getHeight());
			this.task.cropImage.setupImage(this.task.cropImage.rotate);
		}
	}

	final BitmapLoadRunnable task;
}
