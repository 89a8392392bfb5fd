package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * The invite-friends button of MyFlirts: opens the invite screen.
 */
final class MyFlirtsRefreshClick implements View.OnClickListener {
   MyFlirtsRefreshClick(MyFlirts flirts) {
      this.flirts = flirts;
   }

   @Override
   public final void onClick(View view) {
      MyFlirts.openInviteFriends(this.flirts);
   }

   final MyFlirts flirts;
}
