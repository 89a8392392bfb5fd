/*
 * Receives the alias-creation result as a Boolean, or the failing exception.
 */
package com.selrania.flirtodroid.tasks;

public interface ExistenceListener {
   void onResult(final Boolean b);

   void onError(final Exception error);
}
