/*
 * Opens the photo source chooser for the edited profile.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;

final class OpenProfileDialogClickListener implements View.OnClickListener {

	OpenProfileDialogClickListener(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public final void onClick(View view) {
		// The sheet is created once per screen for the profile's id and reused on later clicks.
		if (this.profile.photoUploadSheet == null) {
			this.profile.photoUploadSheet = new PhotoUploadSheet(this.profile, this.profile.profile.getId());
		}
		this.profile.photoUploadSheet.showSourceChooser();
	}

	final EditProfile profile;

}
