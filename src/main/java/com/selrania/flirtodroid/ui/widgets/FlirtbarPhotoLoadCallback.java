/*
 * Receives the result of the photo load that FlirtbarPhotoLoadClick starts. On success it stores
 * the photos, hides the progress indicator and opens the backstage menu. On error it passes the
 * exception to the activity to show.
 */
package com.selrania.flirtodroid.ui.widgets;

import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.PhotosListener;

import java.util.List;

final class FlirtbarPhotoLoadCallback implements PhotosListener {
   final FlirtbarPhotoLoadClick parent;
   private final UberProfile profile;

   FlirtbarPhotoLoadCallback(FlirtbarPhotoLoadClick paramFlirtbarPhotoLoadClick, UberProfile paramUberProfile) {
      this.parent = paramFlirtbarPhotoLoadClick;
      this.profile = paramUberProfile;
   }

   @Override
   public final void onError(WebServiceException paramWebServiceException) {
      this.parent.flirtbar.activity.showError(paramWebServiceException);
   }

   @Override
   public final void onPhotosLoaded(List<Photo> paramList) {
      // Once set, the profile's photos are no longer null, so the next click opens the menu
      // without loading.
      this.profile.setPhotos(paramList);
      this.parent.flirtbar.activity.setProgressVisible(false);
      Flirtbar.showBackstageMenu(this.parent.flirtbar);
   }
}
