/*
 * Asks the server to create a user alias from a name and key, and turns the answer into a Boolean:
 * false when the call returns null, true otherwise. onPostExecute passes the result to the base
 * step first, then reports either the error or the Boolean.
 */
package com.selrania.flirtodroid.tasks;

public final class ExistenceCheckTask extends ServerTask {
   private final ExistenceListener listener;

   private String key;

   private String name;

   private long userId;

   public ExistenceCheckTask(final ExistenceListener listener, final long userId, final String name, final String key) {
      this.listener = listener;
      this.name = name;
      this.key = key;
      this.userId = userId;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      if (this.connection.createUserAlias(this.userId, this.name, this.key) == null) {
         return false;
      }
      return true;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final Boolean b = (Boolean)o;
      super.onPostExecute(b);
      if (this.error != null) {
         this.listener.onError(this.error);
         return;
      }
      this.listener.onResult(b);
   }
}
