/*
 * Receives a loaded gift, or the exception that stopped loading.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Gift;

public interface LoadListener {
   void onError(final Exception error);

   void onResult(final Gift gift);
}
