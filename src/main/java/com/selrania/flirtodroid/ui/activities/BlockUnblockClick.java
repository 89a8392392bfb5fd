/*
 * Menu action that switches the block screen into multi-select mode for either unblocking or
 * blocking back. It resets the selection, leaves editing, fills checkedStates with one false per
 * profile id and sets Blocker as the relation to act on. The label id chosen by
 * MyFlirtsBlockMenuClick is passed as both label arguments.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.model.RelationFlag;

final class BlockUnblockClick implements View.OnClickListener {
   BlockUnblockClick(
      MyFlirtsBlockMenuClick menu,
      View defaultButtons,
      View editButtons,
      Button cancelButton,
      Button allButton,
      Button actionButton,
      int actionLabel
   ) {
      this.menu = menu;
      this.defaultButtons = defaultButtons;
      this.editButtons = editButtons;
      this.cancelButton = cancelButton;
      this.allButton = allButton;
      this.actionButton = actionButton;
      this.actionLabel = actionLabel;
   }

   @Override
   public final void onClick(View view) {
      this.menu.owner.resetSelectionState();
      this.menu.owner.setEditing(false);
      this.menu.owner.checkedStates.clear();

      int i = 0;
      while (i < this.menu.owner.profileIds.size()) {
         this.menu.owner.checkedStates.add(false);
         i++;
      }

      this.menu.owner.secondaryRelType = RelationFlag.Blocker;
      // isBlockBack is true whenever relType is not Blocker. For Blocked the menu passed
      // action_block_back and the flag is true; for Blocker it passed action_unblock and the flag
      // is false.
      boolean isBlockBack;
      if (this.menu.owner.relType != RelationFlag.Blocker) {
         isBlockBack = true;
      } else {
         isBlockBack = false;
      }

      this.menu.owner
         .showSelectionMode(
            this.defaultButtons,
            this.editButtons,
            this.cancelButton,
            this.allButton,
            this.actionButton,
            this.actionLabel,
            this.actionLabel,
            isBlockBack
         );
   }

   final MyFlirtsBlockMenuClick menu;
   private final View defaultButtons;
   private final View editButtons;
   private final Button cancelButton;
   private final Button allButton;
   private final Button actionButton;
   private final int actionLabel;
}
