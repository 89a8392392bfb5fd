/*
 * Calls setDeactivated on the connection with silent false, then reports onSuccess or
 * onLoginError.
 */
package com.selrania.flirtodroid.tasks;

public final class NotifyTask extends ServerTask {
   private final NotifyListener listener;
   /**
    * The single constructor only ever assigns false.
    */
   private final boolean silent;

   public NotifyTask(final NotifyListener listener) {
      this.silent = false;
      this.listener = listener;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      this.connection.setDeactivated(this.silent, "", "");
      return 1;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      if (this.error != null) {
         this.listener.onLoginError(this.error);
         return;
      }
      this.listener.onSuccess();
   }
}
