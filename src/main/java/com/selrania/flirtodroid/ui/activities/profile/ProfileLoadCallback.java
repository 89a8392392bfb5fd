/*
 * Receives the result of the PhotosLoadTask started by MainProfileView.loadProfile. It stores the
 * photos on the profile and sets the picture count from the public photos, plus the video count
 * from the backstage photos for the current user only. It then redraws the counts; errors go to
 * the activity's onConversationsError.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.PhotosListener;

import java.util.List;

final class ProfileLoadCallback implements PhotosListener {

	final MainProfileView view;

	ProfileLoadCallback(MainProfileView mainprofileview) {

		view = mainprofileview;
	}

	@Override public void onPhotosLoaded(List<Photo> result) {

		view.profile.setPhotos(result);
		view.profile.setPictureCount(view.profile.getPhotos().getPublicPhotoCount());
		if (view.profile.isCurrentUser()) {
			view.profile.setVideoCount(view.profile.getPhotos().getBackstagePhotoCount());
		}
		view.showPhotoCounts(view.profile);
	}

	@Override
	public void onError(WebServiceException exception) {

		view.profileView.onConversationsError(exception);
	}
}
