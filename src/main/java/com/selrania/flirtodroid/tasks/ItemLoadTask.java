/*
 * Sets the backstage cost from the first execute argument, an Integer; on completion it returns
 * that same value and the constructor's notify flag to the listener, or the error.
 */
package com.selrania.flirtodroid.tasks;

public final class ItemLoadTask extends ServerTask {
   ItemLoadListener listener;
   boolean notify;

   public ItemLoadTask(final ItemLoadListener listener, final boolean notify) {
      this.notify = false;
      this.listener = listener;
      this.notify = notify;
   }

   @Override
   protected final Object runInBackground(final Object... array) {
      // Unboxing throws if the argument is null.
      final Integer n = (Integer) array[0];
      this.connection.setBackstageCost((int)n);
      return n;
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final Integer n = (Integer)o;
      if (this.error != null) {
         this.listener.onItemError(this.error);
         return;
      }
      this.listener.onItemLoaded((int)n, this.notify);
   }
}
