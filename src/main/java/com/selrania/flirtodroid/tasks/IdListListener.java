/*
 * Receives a page of long ids, or a bare error signal.
 */
package com.selrania.flirtodroid.tasks;

import java.util.List;

public interface IdListListener {
   void onError();

   void onLoaded(final List<Long> ids);
}
