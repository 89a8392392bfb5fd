/*
 * Click listener that records a GallerySelected event under the screen's name in the shared device
 * info map, then asks the photo picker to pick from the library.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class UploadPhotoGalleryClickListener implements View.OnClickListener {

	final UploadPhoto photo;

	UploadPhotoGalleryClickListener(UploadPhoto uploadPhoto) {
		this.photo = uploadPhoto;
	}

	@Override
	public void onClick(View v) {
		App.deviceInfo.put("Action", photo.getScreenName() + ".GallerySelected");
		photo.trackEvent(photo.getScreenName() + ".GallerySelected", App.deviceInfo);
		photo.photoPicker.pickFromLibrary();
	}
	
}
