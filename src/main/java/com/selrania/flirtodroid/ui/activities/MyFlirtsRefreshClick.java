package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * Refresh button handler that reloads the flirts list it was built with.
 */
final class MyFlirtsRefreshClick implements View.OnClickListener {
   MyFlirtsRefreshClick(MyFlirts flirts) {
      this.flirts = flirts;
   }

   @Override
   public final void onClick(View view) {
      MyFlirts.reloadFlirts(this.flirts);
   }

   final MyFlirts flirts;
}
