/*
 * Success, or the exception that stopped a photo status change.
 */
package com.selrania.flirtodroid.tasks;

public interface PhotoVisibilityListener {
   void onError(final Exception error);

   void onSuccess();
}
