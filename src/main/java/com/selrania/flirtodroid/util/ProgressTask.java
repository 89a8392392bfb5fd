/*
 * Runs a job on whatever thread starts it, and when the job ends or throws, posts a
 * DismissDialogTask to the handler. It registers itself with the activity at construction. onShow
 * dismisses at once and cancels any posted dismissal; onRefresh hides the dialog and onHide shows
 * it again.
 */
package com.selrania.flirtodroid.util;

import android.app.ProgressDialog;
import android.os.Handler;

import com.selrania.flirtodroid.ui.activities.MonitoredActivity;
import com.selrania.flirtodroid.ui.activities.NoOpActionCallbacks;

/**
 * Does the actual work for {@link ViewUtils#runWithProgress(MonitoredActivity, String, Runnable, Handler) ViewUtils.runWithProgress()}.
 */
final class ProgressTask extends NoOpActionCallbacks implements Runnable
{
   final MonitoredActivity activity;
   final ProgressDialog dialog;
   private final Runnable task;
   private final Handler handler;
   private final Runnable dismissTask=new DismissDialogTask(this);

   public ProgressTask(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler)
   {
      this.activity=activity;
      this.dialog=dialog;
      this.task=job;
      this.activity.addListener(this);
      this.handler=handler;
   }

   @Override
   public void run()
   {
      try
      {
         task.run();
      }
      finally
      {
         // In finally so the dialog is dismissed even when the job throws.
         handler.post(dismissTask);
      }
   }

   @Override
   public void onShow()
   {
      dismissTask.run();
      handler.removeCallbacks(dismissTask);
   }

   @Override
   public void onRefresh()
   {
      dialog.hide();
   }

   @Override
   public void onHide()
   {
      dialog.show();
   }
}
