/*
 * Receives the backstage cost that was set with a notify flag, or the error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface ItemLoadListener {
   void onItemError(final WebServiceException error);

   void onItemLoaded(final int value, final boolean notify);
}
