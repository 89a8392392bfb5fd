/*
 * Callbacks for a backstage purchase: plain success, or the failing exception.
 */
package com.selrania.flirtodroid.tasks;

public interface BackstageListener {
   void onSuccess();

   void onError(final Exception error);
}
