/*
 * Turns the crop rotation by +90 degrees, disabling the clicked button first.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class RotateRightClickListener implements View.OnClickListener {
	RotateRightClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void onClick(View view) {
		view.setEnabled(false);
		// e.g. 270 + 90 = 360 wraps to 0.
		this.cropImage.rotate = (this.cropImage.rotate + 90) % 360;
		this.cropImage.applyRotation();
	}

	final CropImage cropImage;
}
