/*
 * Unregisters a ProgressTask from its activity and dismisses its dialog only while the dialog
 * still has a window.
 */
package com.selrania.flirtodroid.util;

final class DismissDialogTask implements Runnable
{
   final ProgressTask task;

   DismissDialogTask(ProgressTask task) {this.task=task;}

   @Override
   public void run()
   {
      task.activity.removeListener(task);
      if (task.dialog.getWindow() !=null)
         task.dialog.dismiss();
   }
}
