/*
 * Click handler for the photo sheet's "camera" action; it starts the camera, then records a
 * "Camera" AddPhoto event.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class TakePhotoListener implements View.OnClickListener {

	final PhotoUploadSheet sheet;
	
	TakePhotoListener(PhotoUploadSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		// The event below is tracked even when takePhoto stopped early because of a storage
		// problem.
		this.sheet.takePhoto();
		App.deviceInfo.put("Action", "Camera");
		this.sheet.activity.trackEvent(this.sheet.activity.getScreenName() + ".AddPhoto", App.deviceInfo);
	}
}
