/*
 * Click listener that asks the UploadPhoto screen to show its skip dialog.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class UploadPhotoClickListener implements View.OnClickListener {

	final UploadPhoto photo;

	UploadPhotoClickListener(UploadPhoto uploadPhoto) {
		this.photo = uploadPhoto;
	}

	@Override
	public void onClick(View v) {
		photo.showSkipDialog();
	}

}
