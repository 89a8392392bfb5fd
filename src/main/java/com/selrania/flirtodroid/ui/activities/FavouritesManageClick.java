/*
 * Menu action that switches the favourites screen into multi-select mode for removing favourites.
 * It resets the selection, leaves editing and fills checkedStates with one false per profile id.
 * It then sets Favourite as the relation to act on and shows the selection buttons under the
 * manage-favourites label.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.resources.ResourceIds;

final class FavouritesManageClick implements View.OnClickListener {
   FavouritesManageClick(
      MyFlirtsFavouritesMenuClick menu,
      View defaultButtons,
      View editButtons,
      Button cancelButton,
      Button allButton,
      Button actionButton
   ) {
      this.menu = menu;
      this.defaultButtons = defaultButtons;
      this.editButtons = editButtons;
      this.cancelButton = cancelButton;
      this.allButton = allButton;
      this.actionButton = actionButton;
   }

   @Override
   public final void onClick(View view) {
      this.menu.owner.resetSelectionState();
      this.menu.owner.setEditing(false);
      this.menu.owner.checkedStates.clear();

      // Entries start unchecked and match profileIds one to one; unlike the alerts variant,
      // nothing is preselected from the peek state.
      int i = 0;
      while (i < this.menu.owner.profileIds.size()) {
         this.menu.owner.checkedStates.add(false);
         i++;
      }

      this.menu.owner.secondaryRelType = RelationFlag.Favourite;
      // The last argument is false here, while the alerts variant passes true.
      this.menu.owner
         .showSelectionMode(
            this.defaultButtons,
            this.editButtons,
            this.cancelButton,
            this.allButton,
            this.actionButton,
            ResourceIds.stylesheet_manage_favourites,
            ResourceIds.my_other_flirts_remove,
            false
         );
   }

   final MyFlirtsFavouritesMenuClick menu;
   private final View defaultButtons;
   private final View editButtons;
   private final Button cancelButton;
   private final Button allButton;
   private final Button actionButton;
}
