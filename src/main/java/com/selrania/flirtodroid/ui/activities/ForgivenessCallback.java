/*
 * Result listener for a forgiveness request on the block screen. Completion clears loading and
 * toasts the foregiveness_success resource through showToastRes, without a profile name. A status
 * error clears loading and presents the exception.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;
import com.selrania.resources.ResourceIds;

final class ForgivenessCallback implements UserActionListener {
   ForgivenessCallback(MyFlirtsBlock owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(RelationFlag relationFlag, boolean result) {
      this.owner.setLoading(false);
      this.owner.showToastRes(ResourceIds.foregiveness_success);
   }

   @Override
   public final void onStatusError(WebServiceException exception) {
      this.owner.setLoading(false);
      exception.presentError(this.owner);
   }

   final MyFlirtsBlock owner;
}
