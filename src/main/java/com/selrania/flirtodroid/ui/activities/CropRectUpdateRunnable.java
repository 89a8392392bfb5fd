/*
 * Builds the first crop highlight on the handler's thread: a rectangle centred on the source
 * bitmap, as large as the shorter side, shrunk to the requested aspect ratio and added to the
 * image view; a lone highlight becomes the selected one.
 */
package com.selrania.flirtodroid.ui.activities;

import android.graphics.Rect;
import android.graphics.RectF;

import com.selrania.flirtodroid.crop.CropHighlight;

final class CropRectUpdateRunnable implements Runnable {
	CropRectUpdateRunnable(CropFaceDetectRunnable detector) {
		this.detector = detector;
	}

	@Override
	public final void run() {
		CropHighlight hi = new CropHighlight(this.detector.cropImage.imageView);
		int width = this.detector.cropImage.sourceBitmap.getWidth();
		int height = this.detector.cropImage.sourceBitmap.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);
		int cropWidth = Math.min(width, height);
		int cropHeight = Math.min(width, height);
		// A zero aspect on either axis keeps the square; e.g. aspect 3:2 on a 400×300 bitmap gives
		// 300×200, placed at left 50 and top 50.
		if (this.detector.cropImage.aspectX != 0 && this.detector.cropImage.aspectY != 0)
			if (this.detector.cropImage.aspectX > this.detector.cropImage.aspectY) {
				cropHeight = this.detector.cropImage.aspectY * cropWidth / this.detector.cropImage.aspectX;
			} else {
				cropWidth = this.detector.cropImage.aspectX * cropHeight / this.detector.cropImage.aspectY;
			}
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;
		RectF cropRect = new RectF((float) left, (float) top, (float) (left + cropWidth), (float) (top + cropHeight));
		hi.setup(this.detector.imageMatrix, imageRect, cropRect, this.detector.cropImage.sampleScale);
		this.detector.cropImage.imageView.addHighlight(hi);
		this.detector.cropImage.imageView.invalidate();
		// Only when this highlight is the sole one is it stored on the screen and marked selected.
		if (this.detector.cropImage.imageView.cropHighlights.size() == 1) {
			this.detector.cropImage.cropHighlight = this.detector.cropImage.imageView.cropHighlights.get(0);
			this.detector.cropImage.cropHighlight.cropRectSelected = true;
		}
	}

	final CropFaceDetectRunnable detector;
}
