/*
 * Success, or the web-service error, of a profile field update.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface ProfileLoadListener {
   void onError(final WebServiceException error);

   void onSuccess();
}
