/*
 * Click handler for the photo sheet's "library" action; it starts the image picker, then records a
 * "Library" AddPhoto event.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class PickPhotoListener implements View.OnClickListener {

	PhotoUploadSheet sheet;
	
	PickPhotoListener(PhotoUploadSheet sheet) {
		this.sheet = sheet;
	}
	@Override
	public void onClick(View v) {
		this.sheet.pickFromLibrary();
		App.deviceInfo.put("Action", "Library");
		this.sheet.activity.trackEvent(this.sheet.activity.getScreenName() + ".AddPhoto", App.deviceInfo);
	}
}
