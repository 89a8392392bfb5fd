/*
 * Receives the Boolean result of a password change, or the web-service error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.network.WebServiceException;

public interface PasswordChangeListener {
   void onResult(final Boolean b);

   void onError(final WebServiceException error);
}
