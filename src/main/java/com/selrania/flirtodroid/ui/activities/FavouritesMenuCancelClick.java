/*
 * Cancel item of the favourites action menu; onClick is empty, so picking it runs no code here.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class FavouritesMenuCancelClick implements View.OnClickListener {
   FavouritesMenuCancelClick(MyFlirtsFavouritesMenuClick owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
   }

   final MyFlirtsFavouritesMenuClick owner;
}
