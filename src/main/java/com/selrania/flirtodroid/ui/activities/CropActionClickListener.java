/*
 * Click handler for the crop screen's action button that hands the work to the static
 * CropImage.crop with the owning screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class CropActionClickListener implements View.OnClickListener {
	CropActionClickListener(CropImage cropImage) {
		this.cropImage = cropImage;
	}

	@Override
	public final void onClick(View view) {
		CropImage.crop(this.cropImage);
	}

	final CropImage cropImage;
}
