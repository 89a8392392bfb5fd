/*
 * Hands the crop screen's current bitmap to a runnable on the handler's thread and blocks until
 * that runnable counts down the latch, then runs the screen's onSwapped callback.
 */
package com.selrania.flirtodroid.ui.activities;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapSwapTask implements Runnable {
	BitmapSwapTask(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void run() {
		CountDownLatch doneSignal = new CountDownLatch(1);
		Bitmap tempBitmap = this.cropImage.sourceBitmap;
		this.cropImage.handler.post(new BitmapSwapRunnable(this, tempBitmap, doneSignal));
		try {
			// An interrupt is rethrown as an unchecked exception, so onSwapped does not run.
			doneSignal.await();
		} catch (final InterruptedException ie) {
			throw new RuntimeException(ie);
		}
		this.cropImage.onSwapped.run();
	}

	final CropImage cropImage;
}
