/*
 * Watches shared data updates and, for PhotoGallery ones only, posts a PhotoGalleryRefreshRunnable
 * to the profile screen's handler so the reload runs on that handler's thread.
 */
package com.selrania.flirtodroid.ui.activities;

import java.util.Observable;
import java.util.Observer;

import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;

final class ProfilePhotoGalleryObserver implements Observer {

	ProfilePhotoGalleryObserver(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public final void update(Observable observable, Object data) {
		DataUpdate update = (DataUpdate) data;
		if (update.getType() == DataType.PhotoGallery) {
			this.profile.handler.post(new PhotoGalleryRefreshRunnable(this));
		}
	}

	final EditProfile profile;

}
