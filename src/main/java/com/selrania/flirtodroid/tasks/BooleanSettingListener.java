/*
 * Receives the outcome of toggling one numbered alert option: new state, or error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface BooleanSettingListener {
   void onSettingChanged(final int id, final boolean enabled);

   void onSettingError(final WebServiceException error);
}
