/*
 * Menu action that switches the backstage-given screen into multi-select mode for removal. It
 * resets the previous selection, leaves editing and rebuilds checkedStates with one unchecked
 * entry per profile id. It then sets Backstage as the relation to act on and shows the selection
 * buttons.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.resources.ResourceIds;

final class BackstageRemoveClick implements View.OnClickListener {
   BackstageRemoveClick(
      MyFlirtsBackstageMenuClick menu,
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

      // checkedStates must match profileIds index for index; three ids give [false, false, false],
      // so nothing is preselected.
      int i = 0;
      while (i < this.menu.owner.profileIds.size()) {
         this.menu.owner.checkedStates.add(false);
         i++;
      }

      this.menu.owner.secondaryRelType = RelationFlag.Backstage;
      // The last argument is false here, while the plead and alert variants pass true.
      this.menu.owner
         .showSelectionMode(
            this.defaultButtons,
            this.editButtons,
            this.cancelButton,
            this.allButton,
            this.actionButton,
            ResourceIds.action_remove_pass,
            ResourceIds.my_other_flirts_remove,
            false
         );
   }

   final MyFlirtsBackstageMenuClick menu;
   private final View defaultButtons;
   private final View editButtons;
   private final Button cancelButton;
   private final Button allButton;
   private final Button actionButton;
}
