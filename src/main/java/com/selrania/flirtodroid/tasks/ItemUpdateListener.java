/*
 * Success or failure signal, without details, for renaming a flirt place.
 */
package com.selrania.flirtodroid.tasks;

public interface ItemUpdateListener {
   void onError();

   void onSuccess();
}
