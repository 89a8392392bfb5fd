/*
 * Dialog listener for a confirmed skip: it dismisses the dialog, records SkipConfirmed, sets
 * Dashboard.pendingStartupDialogs and closes the upload screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

import com.selrania.flirtodroid.app.App;

final class UploadPhotoSkipListener implements DialogInterface.OnClickListener {

	final UploadPhoto photo;

	UploadPhotoSkipListener(UploadPhoto uploadPhoto) {
		photo = uploadPhoto;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		App.deviceInfo.put("Action", photo.getScreenName() + ".SkipConfirmed");
		photo.trackEvent(photo.getScreenName() + ".SkipConfirmed", App.deviceInfo);
		
		// The flag is static, so it outlives this finished screen and is still set when Dashboard
		// reads it.
		Dashboard.pendingStartupDialogs = true;
		photo.finish();
	}
}
