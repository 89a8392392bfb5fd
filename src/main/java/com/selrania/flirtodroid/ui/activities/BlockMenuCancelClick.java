/*
 * Cancel item of the block action menu; onClick is empty, so picking it runs no code here.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class BlockMenuCancelClick implements View.OnClickListener {
   BlockMenuCancelClick(MyFlirtsBlockMenuClick menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
   }

   final MyFlirtsBlockMenuClick menu;
}
