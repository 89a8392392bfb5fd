/*
 * Upload callbacks: progress as a fraction, then success or failure.
 */
package com.selrania.flirtodroid.tasks;

public interface PhotoUploadListener {
   void onProgress(final float progress);

   void onFailure();

   void onSuccess();
}
