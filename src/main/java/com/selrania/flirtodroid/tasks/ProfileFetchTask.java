/*
 * Buys the who-rated-me subscription, then builds a RatingSummary from getRecentRatings(0) for the
 * listener.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.RatingSummary;

import org.json.JSONException;

public final class ProfileFetchTask extends ServerTask {
   private final ProfileFetchListener listener;

   public ProfileFetchTask(final ProfileFetchListener listener) {
      this.listener = listener;
   }

   @Override
   protected final Object runInBackground(final Object... array) throws JSONException {
      this.connection.buyWhoRatedMeSubscription();
      // The purchase must succeed before the ratings are read; if it throws, no ratings are
      // requested.
      return new RatingSummary(this.connection.getRecentRatings(0));
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final RatingSummary ratingSummary = (RatingSummary)o;
      try {
         if (this.error != null) {
            this.listener.onError(this.error);
            return;
         }
         this.listener.onLoaded(ratingSummary);
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
