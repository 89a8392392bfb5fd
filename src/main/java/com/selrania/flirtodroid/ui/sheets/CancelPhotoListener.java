/*
 * Click handler for the photo sheet's Cancel action; it records only an analytics event and does
 * not call into the sheet.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class CancelPhotoListener implements View.OnClickListener {

	private final PhotoUploadSheet sheet;

	CancelPhotoListener(PhotoUploadSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void onClick(View v) {
		// App.deviceInfo is shared, so this replaces any "Action" value a previous event left
		// there.
		App.deviceInfo.put("Action", "Cancel");
		this.sheet.activity.trackEvent(this.sheet.activity.getScreenName() + ".AddPhoto", App.deviceInfo);
	}
}
