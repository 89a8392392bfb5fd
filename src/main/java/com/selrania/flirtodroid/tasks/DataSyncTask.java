/*
 * Removes a flirt place on the server; on success it deletes the place from the profile cache and
 * notifies the listener, while on error only onError runs, so the cache is untouched.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.FlirtPlace;

public final class DataSyncTask extends ServerTask {
   private final SyncListener listener;
   private FlirtPlace item;
   private long itemId;

   public DataSyncTask(final SyncListener listener, final long itemId, final FlirtPlace item) {
      this.listener = listener;
      this.item = item;
      // itemId keys the cache entry that holds the place; the place's own id is what the server
      // call uses.
      this.itemId = itemId;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      this.connection.removeFlirtPlace(this.item.getId());
      return true;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onError();
         return;
      }
      ProfileCache.getInstance().deleteUserFlirtPlace(this.itemId, this.item.getId());
      this.listener.onSuccess();
   }
}
