/*
 * Result listener for declining an invite on the friends screen. On completion it clears loading
 * and toasts the decline_invite format string filled with the profile's name. On a status error it
 * hands the exception to the screen's showError.
 */
package com.selrania.flirtodroid.ui.activities;

import android.widget.Toast;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;
import com.selrania.resources.ResourceIds;

final class DeclineInviteCallback implements UserActionListener {
   DeclineInviteCallback(
      MyFlirtsFriends owner,
      UberProfile profile
   ) {
      this.owner = owner;
      this.profile = profile;
   }

   @Override
   public final void onComplete(RelationFlag relationFlag, boolean result) {
      this.owner.setLoading(false);
      this.owner.showToast(String.format(this.owner.getString(ResourceIds.decline_invite), this.profile.getName()), Toast.LENGTH_SHORT);
   }

   @Override
   public final void onStatusError(WebServiceException exception) {
      this.owner.showError(exception);
   }

   final MyFlirtsFriends owner;
   private final UberProfile profile;
}
