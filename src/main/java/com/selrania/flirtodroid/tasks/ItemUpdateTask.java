/*
 * Renames a flirt place on the server, then mirrors the change locally. On success it looks up the
 * Uber profile for profileId in shared data, sets the new name on every place whose id matches
 * itemId, and saves the whole list back to the profile cache before calling onSuccess.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.List;

public final class ItemUpdateTask extends ServerTask {
   private final ItemUpdateListener listener;
   private long itemId;
   private long profileId;
   private String value;

   public ItemUpdateTask(final ItemUpdateListener listener, final String value, final long itemId, final long profileId) {
      this.listener = listener;
      this.itemId = itemId;
      this.profileId = profileId;
      this.value = value;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      this.connection.setFlirtPlaceName(this.value, this.itemId);
      return true;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onError();
         return;
      }
      final UberProfile profile = SharedData.getInstance().getProfile(this.profileId, ProfileSize.Uber);
      // With no Uber profile loaded for this id, the local list and the cache stay as they were,
      // yet onSuccess still runs.
      if (profile != null) {
         final List<FlirtPlace> places = profile.getFlirtPlaces();
         for (final FlirtPlace flirtPlace : places) {
            if (flirtPlace.getId() == this.itemId) {
               flirtPlace.setName(this.value);
            }
         }
         // The places are saved again in their order, with the new name.
         ProfileCache.getInstance().saveUserFlirtPlaces(this.profileId, places);
      }
      this.listener.onSuccess();
   }
}
