/*
 * Cancel item of the backstage action menu; onClick is empty, so picking it runs no code here.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class BackstageMenuCancelClick implements View.OnClickListener {
   BackstageMenuCancelClick(MyFlirtsBackstageMenuClick menu) {
      this.menu = menu;
   }

   @Override
   public final void onClick(View view) {
   }

   final MyFlirtsBackstageMenuClick menu;
}
