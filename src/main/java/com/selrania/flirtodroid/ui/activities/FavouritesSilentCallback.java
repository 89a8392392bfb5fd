/*
 * Listener for a favourites action that shows no message. Completion only clears loading. A status
 * error clears loading and then presents the exception on the screen, the same as
 * FavouritesReloadCallback.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;

final class FavouritesSilentCallback implements UserActionListener {
   FavouritesSilentCallback(MyFlirtsFavourites owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete(RelationFlag relationFlag, boolean result) {
      this.owner.setLoading(false);
   }

   @Override
   public final void onStatusError(WebServiceException exception) {
      this.owner.setLoading(false);
      exception.presentError(this.owner);
   }

   final MyFlirtsFavourites owner;
}
