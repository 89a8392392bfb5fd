/*
 * Click listener that records a CameraSelected event under the screen's name in the shared device
 * info map, then asks the photo picker to take a photo.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class UploadPhotoCameraClickListener implements View.OnClickListener {

	final UploadPhoto photo;

	UploadPhotoCameraClickListener(UploadPhoto uploadPhoto) {
		this.photo = uploadPhoto;
	}

	@Override
	public void onClick(View v) {
		App.deviceInfo.put("Action", photo.getScreenName() + ".CameraSelected");
		photo.trackEvent(photo.getScreenName() + ".CameraSelected", App.deviceInfo);
		photo.photoPicker.takePhoto();
	}
	
}
