/*
 * Cancels cropping: the result is set to RESULT_CANCELED before finish, so the caller receives the
 * cancel code when the screen closes.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.view.View;

final class CropCancelClickListener implements View.OnClickListener {
	CropCancelClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void onClick(View view) {
		this.cropImage.setResult(Activity.RESULT_CANCELED);
		this.cropImage.finish();
	}

	final CropImage cropImage;
}
