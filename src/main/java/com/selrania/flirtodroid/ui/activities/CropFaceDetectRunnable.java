/*
 * Reads the image view's current matrix and posts a CropRectUpdateRunnable that reads it back from
 * this object.
 */
package com.selrania.flirtodroid.ui.activities;

import android.graphics.Matrix;
import android.media.FaceDetector;

final class CropFaceDetectRunnable implements Runnable {
	CropFaceDetectRunnable(CropImage cropImage) {
		this.cropImage = cropImage;
		this.scale = 1.0F;
		this.faces = new FaceDetector.Face[3];
	}

	@Override
	public final void run() {
		// The matrix must be stored before posting, because the posted runnable reads this field.
		this.imageMatrix = this.cropImage.imageView.getImageMatrix();
		this.cropImage.handler.post(new CropRectUpdateRunnable(this));
	}

	final CropImage cropImage;
	Matrix imageMatrix;
 	float scale;
 	FaceDetector.Face[] faces;

}
