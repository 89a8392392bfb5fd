/*
 * Dialog button listener that closes the dialog whichever button was pressed, and has no other
 * effect.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

final class UploadPhotoDialogDismissListener implements DialogInterface.OnClickListener {

	final UploadPhoto photo;

	UploadPhotoDialogDismissListener(UploadPhoto uploadPhoto) {
		this.photo = uploadPhoto;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
