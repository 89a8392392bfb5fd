/*
 * Passes the first execute argument, a Boolean, to the connection's setBackground; no result.
 */
package com.selrania.flirtodroid.tasks;

public final class BooleanTask extends ServerTask {
   @Override
   protected final Object runInBackground(final Object... array) {
      this.connection.setBackground((Boolean) array[0]);
      return null;
   }
}
