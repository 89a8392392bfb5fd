/*
 * Receives the relation flag and enabled state after a relationship update, or the web-service
 * error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.network.WebServiceException;

public interface UserActionListener {
   void onComplete(final RelationFlag action, final boolean enabled);

   void onStatusError(final WebServiceException error);
}
