/*
 * Receives success, or the exception named as a login error.
 */
package com.selrania.flirtodroid.tasks;

public interface NotifyListener {
   void onLoginError(final Exception error);

   void onSuccess();
}
