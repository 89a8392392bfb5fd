/*
 * Receives a rating summary, or the exception that stopped loading.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.RatingSummary;

public interface ProfileFetchListener {
   void onError(final Exception error);

   void onLoaded(final RatingSummary summary);
}
