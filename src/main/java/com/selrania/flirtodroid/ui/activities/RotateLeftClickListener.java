/*
 * Turns the crop rotation 90 degrees the other way, disabling the clicked button first.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class RotateLeftClickListener implements View.OnClickListener {
	RotateLeftClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void onClick(View view) {
		view.setEnabled(false);
		// Java's % keeps the dividend's sign: -270 - 90 = -360, and -360 % -360 = 0.
		this.cropImage.rotate = (this.cropImage.rotate - 90) % -360;
		this.cropImage.applyRotation();
	}

	final CropImage cropImage;
}
