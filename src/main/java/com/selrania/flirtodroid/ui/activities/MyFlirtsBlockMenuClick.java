/*
 * Builds the block screen's action menu from its relType and shows it. The first item is unblock
 * when relType is Blocker and block back otherwise. A plea item follows only for Blocked, and
 * cancel comes last. The chosen label id is also handed to BlockUnblockClick, so selection mode
 * shows the same text.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

final class MyFlirtsBlockMenuClick implements View.OnClickListener {
   MyFlirtsBlockMenuClick(MyFlirtsBlock owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      List<MenuItem2> items = new ArrayList<>();
      // The views are looked up on every click and shared by every item's listener.
      View defaultButtons = this.owner.findViewById(ViewIds.myOtherFlirtsDefaultBtns);
      View editButtons = this.owner.findViewById(ViewIds.myOtherFlirtsEditBtns);
      Button cancelButton = (Button)this.owner.findViewById(ViewIds.manageCancel);
      Button allButton = (Button)this.owner.findViewById(ViewIds.manageAll);
      Button actionButton = (Button)this.owner.findViewById(ViewIds.manageAction);

      int firstButtonTextId;
      // For example, relType Blocked gives block back, plea and cancel, while relType Blocker
      // gives unblock and cancel.
      if (this.owner.relType == RelationFlag.Blocker) {
         firstButtonTextId = ResourceIds.action_unblock;
      } else {
         firstButtonTextId = ResourceIds.action_block_back;
      }

      items.add(new MenuItem2(this.owner.getString(firstButtonTextId), new BlockUnblockClick(this, defaultButtons, editButtons, cancelButton, allButton, actionButton, firstButtonTextId), true));
      if (this.owner.relType == RelationFlag.Blocked) {
         items.add(new MenuItem2(this.owner.getString(ResourceIds.action_plea), new BlockPleadClick(this, defaultButtons, editButtons, cancelButton, allButton, actionButton), true));
      }

      items.add(new MenuItem2(this.owner.getString(ResourceIds.cancel), new BlockMenuCancelClick(this), true));
      this.owner.showMenu(items);
   }

   final MyFlirtsBlock owner;
}
