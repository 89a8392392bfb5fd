/*
 * Sets one alert option on the server off the UI thread and, on completion, gives the listener
 * either the error or the id and state it sent.
 */
package com.selrania.flirtodroid.tasks;

public final class BooleanSettingTask extends ServerTask {
   private final BooleanSettingListener listener;
   private final int id;
   private final boolean enabled;

   public BooleanSettingTask(final BooleanSettingListener listener, final int id, final boolean enabled) {
      this.listener = listener;
      this.id = id;
      this.enabled = enabled;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      this.connection.setAlertOption(this.id, this.enabled);
      return 1;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onSettingError(this.error);
         return;
      }
      // The task result is ignored; success echoes the constructor's id and flag.
      this.listener.onSettingChanged(this.id, this.enabled);
   }
}
