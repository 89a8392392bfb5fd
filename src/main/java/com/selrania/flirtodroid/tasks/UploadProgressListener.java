/*
 * Turns byte counts from the upload body into a fraction of the task's totalBytes, for example 500
 * of 2000 gives 0.25, and publishes that fraction.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.util.ProgressCallback;

final class UploadProgressListener implements ProgressCallback {
   final PhotoUploadTask task;

   UploadProgressListener(final PhotoUploadTask task) {
      this.task = task;
   }

   @Override
   public final void onProgress(final long n) {
      this.task.publishUploadProgress(new Float[] { (float) n / this.task.totalBytes });
   }
}
