/*
 * Refresh button of the friends screen; it reloads items for the screen's current profileIds list,
 * passing the screen's own field back in.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class MyFlirtsFriendsRefreshClick implements View.OnClickListener {
   MyFlirtsFriendsRefreshClick(MyFlirtsFriends owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.refreshItems(this.owner.profileIds);
   }

   final MyFlirtsFriends owner;
}
