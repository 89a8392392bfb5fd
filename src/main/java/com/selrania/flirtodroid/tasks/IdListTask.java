/*
 * Loads one page of match ids from the server and hands them to the listener as a list of longs.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.JsonPaths;

import java.util.ArrayList;
import java.util.List;

public final class IdListTask extends ServerTask {
   IdListListener listener;
   int page;

   public IdListTask(final IdListListener listener, final int page) {
      this.page = page;
      this.listener = listener;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      return this.fetchIds();
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final List<Long> list = (List<Long>)o;
      if (this.error != null) {
         this.listener.onError();
         return;
      }
      this.listener.onLoaded(list);
   }

   private List<Long> fetchIds() {
      try {
         return JsonPaths.toLongList(this.connection.getMatchIDsCursorFromProfile(this.page).getJSONArray("results"));
      }
      catch (Exception ex) {
         ex.printStackTrace();
         return new ArrayList<Long>();
      }
   }
}
