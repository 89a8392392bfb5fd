/*
 * Result listener for a block action on the block screen. Completion clears loading and toasts
 * success_block formatted with the profile's name. A status error clears loading and presents the
 * exception on the screen; BlockSuccessCallback behaves the same way.
 */
package com.selrania.flirtodroid.ui.activities;

import android.widget.Toast;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;
import com.selrania.resources.ResourceIds;

final class BlockCallback implements UserActionListener {
   BlockCallback(
      MyFlirtsBlock owner,
      UberProfile profile
   ) {
      this.owner = owner;
      this.profile = profile;
   }

   @Override
   public final void onComplete(RelationFlag relationFlag, boolean result) {
      this.owner.setLoading(false);
      this.owner.showToast(String.format(this.owner.getString(ResourceIds.success_block), this.profile.getName()), Toast.LENGTH_SHORT);
   }

   @Override
   public final void onStatusError(WebServiceException exception) {
      // Loading is cleared before presenting, so the screen does not stay busy after a failure.
      this.owner.setLoading(false);
      exception.presentError(this.owner);
   }

   final MyFlirtsBlock owner;
   private final UberProfile profile;
}
