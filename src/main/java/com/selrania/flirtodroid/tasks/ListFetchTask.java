/*
 * Fetches one page of backstage seller ids from the server and passes them to the listener as
 * longs.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.JsonPaths;

import java.util.List;

import org.json.JSONException;

public final class ListFetchTask extends ServerTask {
   ListFetchListener listener;
   int page;

   public ListFetchTask(final ListFetchListener listener, final int page) {
      this.page = page;
      this.listener = listener;
   }

   @Override
   protected final Object runInBackground(final Object... array) throws JSONException {
      // A reply without a results array throws JSONException out of runInBackground; unlike the
      // match-id fetch, no empty list is returned.
      return JsonPaths.toLongList(this.connection.getBackstageSellers(this.page).getJSONArray("results"));
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final List<Long> list = (List<Long>)o;
      if (this.error != null) {
         this.listener.onError();
         return;
      }
      this.listener.onSellersLoaded(list);
   }
}
