/*
 * Changes one photo's status and caption on the server, then reloads the user's own photos so the
 * local profile matches. The constructor forces Visible when isVisible is set, captures the
 * current user's profile, and falls back to the photo's existing caption when none is given.
 * updatePhoto maps the visibility to a status word, sends it, may make the photo the current
 * profile photo, and fetches a fresh list through PhotosLoadTask. onPostExecute installs that list
 * only on success.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;

import java.util.List;

import org.json.JSONException;

public final class PhotoVisibilityTask extends ServerTask {
   private final PhotoVisibilityListener listener;
   private final Photo photo;
   private List<Photo> photos;
   private UberProfile profile;
   private final boolean isVisible;
   private String note;
   private PhotoVisibility visibility;

   public PhotoVisibilityTask(final PhotoVisibilityListener listener, final Photo photo, final PhotoVisibility visibility, final boolean isVisible, final String caption) {
      this.listener = listener;
      this.photo = photo;
      this.isVisible = isVisible;
      this.visibility = visibility;
      if (this.isVisible) {
         this.visibility = PhotoVisibility.Visible;
      }
      this.profile = SharedData.getInstance().getMyProfile();
      if (caption == null) {
         this.note = photo.getCaption();
         return;
      }
      this.note = caption;
   }

   @Override
   protected final Object runInBackground(final Object... array) throws WebServiceException {
      return this.updatePhoto();
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onError(this.error);
         return;
      }
      this.profile.getPhotos().setPhotos(this.photos);
      this.listener.onSuccess();
   }

   private Integer updatePhoto() throws WebServiceException {
      // This way the caption is never sent as null.
      if (this.note == null) {
         this.note = "";
      }
      // Stays none if the visibility matches none of the four cases.
      String status = "none";
      switch (this.visibility) {
         case Visible:
            status = "VISIBLE";
            break;
         case Private:
            status = "PRIVATE";
            break;
         case Hidden:
            status = "HIDDEN";
            break;
         case Deleted:
            status = "DELETED";
            break;
      }
      this.connection.setPhotoStatus(this.photo.getId(), status, this.note);
      // Only a visible photo for which isOwn is false becomes current_photo_id on the short
      // profile.
      if (!this.photo.isOwn() && this.isVisible) {
         this.connection.updateProfile("com.selrania.users.ShortProfile$Row", "current_photo_id", String.valueOf(this.photo.getId()));
      }
      final PhotosLoadTask photosLoadTask = new PhotosLoadTask(null, this.profile);
      try {
         this.photos = photosLoadTask.fetchPhotos();
         return 1;
      }
      catch (JSONException ex) {
         // A failure to parse the reloaded photos is rethrown as WebServiceException, the only
         // type runInBackground declares.
         throw new WebServiceException("Error parsing photos", ex);
      }
   }
}
