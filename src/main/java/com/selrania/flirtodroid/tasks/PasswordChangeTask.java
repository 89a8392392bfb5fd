/*
 * Submits an email, a new password and a device id to changePassword in the background. It then
 * gives the listener the returned Boolean or, when the inherited error is set, that error.
 */
package com.selrania.flirtodroid.tasks;

public final class PasswordChangeTask extends ServerTask {
   private final PasswordChangeListener listener;
   private String deviceId;
   private String email;
   private String password;

   public PasswordChangeTask(final PasswordChangeListener listener, final String email, final String password, final String deviceId) {
      this.listener = listener;
      this.email = email;
      this.password = password;
      this.deviceId = deviceId;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      // The connection's answer is passed straight through as the task result.
      return this.connection.changePassword(this.email, this.password, this.deviceId);
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final Boolean b = (Boolean)o;
      if (this.error != null) {
         this.listener.onError(this.error);
         return;
      }
      this.listener.onResult(b);
   }
}
