/*
 * Listener for a favourites action that shows no message. Completion only clears the screen's
 * loading state. A status error clears it too, then presents the exception;
 * FavouritesSilentCallback does exactly the same.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.UserActionListener;

final class FavouritesReloadCallback implements UserActionListener {
   FavouritesReloadCallback(MyFlirtsFavourites owner) {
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
