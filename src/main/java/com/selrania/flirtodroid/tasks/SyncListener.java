/*
 * Bare success or failure signal with no payload or exception.
 */
package com.selrania.flirtodroid.tasks;

public interface SyncListener {
   void onError();

   void onSuccess();
}
