package com.selrania.flirtodroid.ui.activities;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Swaps the bitmap on the handler thread and releases the waiting swap task.
 */
final class BitmapSwapRunnable implements Runnable {
	BitmapSwapRunnable(BitmapSwapTask task, Bitmap tempBitmap, CountDownLatch doneSignal) {
		this.task = task;
		this.bitmap = tempBitmap;
        this.latch = doneSignal;
	}

	@Override
	public final void run() {
        // The swap is skipped when the captured bitmap is null or is still the current one.
        if (this.bitmap != this.task.cropImage.sourceBitmap && this.bitmap != null) {
            // The view is pointed at the captured bitmap before the current bitmap is recycled. The field
            // then takes the captured bitmap.
            this.task.cropImage.imageView.setImageBitmapResetBase(this.bitmap, true);
            this.task.cropImage.sourceBitmap.recycle();
            System.gc();
            this.task.cropImage.sourceBitmap = this.bitmap;
        }
        if (this.task.cropImage.imageView.getScale() == 1.0F) {
            this.task.cropImage.imageView.centerImage();
        }
        // The count-down must run on every path, or the waiting task blocks forever.
        this.latch.countDown();
	}

	final BitmapSwapTask task;
	private
	final Bitmap bitmap;
	private
	final CountDownLatch latch;
}
