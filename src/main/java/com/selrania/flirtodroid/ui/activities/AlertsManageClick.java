package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.resources.ResourceIds;

/**
 * Starts selection mode for alerts, with profiles that already have an Alert relation checked in
 * advance.
 */
final class AlertsManageClick implements View.OnClickListener {
   AlertsManageClick(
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

      // Preselect the profiles that already have an alert relation
      int i = 0;
      // The loop runs over the listed ids, so checkedStates pairs with them one to one even when
      // a profile failed to load. It reads the shared peek state once for each id.
      while (i < this.menu.owner.profileIds.size()) {
         this.menu.owner.checkedStates
            .add(
               SharedData.getInstance()
                  .getPeekState()
                  .hasFlag(RelationFlag.Alert, this.menu.owner.profileIds.get(i))
            );
         i++;
      }

      // Alert is set so the later update changes alert relations.
      this.menu.owner.secondaryRelType = RelationFlag.Alert;
      this.menu.owner
         .showSelectionMode(
            this.defaultButtons,
            this.editButtons,
            this.cancelButton,
            this.allButton,
            this.actionButton,
            ResourceIds.stylesheet_manage_alerts,
            ResourceIds.my_other_flirts_update_alerts,
            true
         );
   }

   final MyFlirtsFavouritesMenuClick menu;
   private final View defaultButtons;
   private final View editButtons;
   private final Button cancelButton;
   private final Button allButton;
   private final Button actionButton;
}
