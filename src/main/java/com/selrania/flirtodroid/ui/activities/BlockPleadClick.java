/*
 * Menu action that switches the block screen into multi-select mode for sending pleas;
 * MyFlirtsBlockMenuClick adds it only when relType is Blocked. It clears the previous selection,
 * leaves editing and fills checkedStates with one false per profile id. It then sets Forgiveness
 * as the relation to act on and shows the selection buttons.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.resources.ResourceIds;

final class BlockPleadClick implements View.OnClickListener {
   BlockPleadClick(
      MyFlirtsBlockMenuClick menu,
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

      // checkedStates must line up with profileIds index for index; four ids give four false
      // entries.
      int i = 0;
      while (i < this.menu.owner.profileIds.size()) {
         this.menu.owner.checkedStates.add(false);
         i++;
      }

      this.menu.owner.secondaryRelType = RelationFlag.Forgiveness;
      // Passes true as the last argument, like the alerts variant.
      this.menu.owner
         .showSelectionMode(
            this.defaultButtons,
            this.editButtons,
            this.cancelButton,
            this.allButton,
            this.actionButton,
            ResourceIds.action_plea,
            ResourceIds.my_other_flirts_plead,
            true
         );
   }

   final MyFlirtsBlockMenuClick menu;
   private final View defaultButtons;
   private final View editButtons;
   private final Button cancelButton;
   private final Button allButton;
   private final Button actionButton;
}
