/*
 * Rotates the crop bitmap by the given angle unless it is zero, then always posts a
 * PostRotationRunnable so finishRotation runs on the handler's thread.
 */
package com.selrania.flirtodroid.ui.activities;

final class RotationRunnable implements Runnable {
	RotationRunnable(CropImage cropImage, int rotation) {
		this.cropImage = cropImage;
		this.rotation = rotation;
	}

	@Override
	public final void run() {
		if (this.rotation != 0) {
			CropImage.rotateBitmap(this.cropImage, this.rotation);
		}
		this.cropImage.handler.post(new PostRotationRunnable(this));
	}

	final CropImage cropImage;
	private final int rotation;
}
