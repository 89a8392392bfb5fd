/*
 * Result listener for a backstage removal on the backstage-given screen. Completion clears loading
 * and toasts success_backstage_removed formatted with the profile's name. A status error clears
 * loading and then lets the exception present itself on the screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.widget.Toast;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;
import com.selrania.resources.ResourceIds;

final class BackstageRemoveCallback implements UserActionListener {
   BackstageRemoveCallback(
      MyFlirtsBackstageGiven owner,
      UberProfile profile
   ) {
      this.owner = owner;
      this.profile = profile;
   }

   @Override
   public final void onComplete(RelationFlag relationFlag, boolean result) {
      this.owner.setLoading(false);
      this.owner.showToast(String.format(this.owner.getString(ResourceIds.success_backstage_removed), this.profile.getName()), Toast.LENGTH_SHORT);
   }

   @Override
   public final void onStatusError(WebServiceException exception) {
      // Loading is cleared first so the busy state does not outlast the failed request.
      this.owner.setLoading(false);
      exception.presentError(this.owner);
   }

   final MyFlirtsBackstageGiven owner;
   private final UberProfile profile;
}
