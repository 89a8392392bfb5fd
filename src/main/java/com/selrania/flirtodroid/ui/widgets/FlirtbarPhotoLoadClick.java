/*
 * Click handler that opens the backstage menu for the user's own profile, loading that profile's
 * photos first when they have not yet been fetched.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.PhotosLoadTask;

final class FlirtbarPhotoLoadClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarPhotoLoadClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      UberProfile localUberProfile = SharedData.getInstance().getMyProfile();
      // Only null starts a load; an empty list counts as already loaded.
      if (localUberProfile.getPhotos() == null) {
         // Photos are not loaded yet: fetch them first, then refresh
         this.flirtbar.activity.setProgressVisible(true);
         // The task is kept in accessoryTask, and its callback opens the menu once the photos
         // arrive.
         this.flirtbar.accessoryTask = new PhotosLoadTask(new FlirtbarPhotoLoadCallback(this, localUberProfile), localUberProfile);
         this.flirtbar.accessoryTask.execute(new Long[0]);
      } else {
         Flirtbar.showBackstageMenu(this.flirtbar);
      }
   }
}
