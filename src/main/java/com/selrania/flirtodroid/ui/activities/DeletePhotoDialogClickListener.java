/*
 * Handles the delete-photo dialog: the negative button only dismisses it, while the positive one
 * shows progress and starts a PhotoVisibilityTask that sets the photo to Deleted.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.tasks.PhotoVisibilityTask;

final class DeletePhotoDialogClickListener implements DialogInterface.OnClickListener {

	DeletePhotoDialogClickListener(EditPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			return;
		case DialogInterface.BUTTON_POSITIVE:
			this.photo.setProgressVisible(true);
			// The task is kept in the screen's saveTask field, replacing any earlier one.
			this.photo.saveTask = new PhotoVisibilityTask(this.photo, this.photo.photo, PhotoVisibility.Deleted, false, null);
			this.photo.saveTask.execute();
			break;
		default:
			break;
		}
	}

	final EditPhoto photo;
}
