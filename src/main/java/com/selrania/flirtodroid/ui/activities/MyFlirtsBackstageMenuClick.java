/*
 * Opens the backstage-given screen's action menu with two items, remove and cancel. On each click
 * it looks up the default and edit button bars and the three manage buttons. It gives them to
 * BackstageRemoveClick, which switches the screen into selection mode when that item is picked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

final class MyFlirtsBackstageMenuClick implements View.OnClickListener {
   MyFlirtsBackstageMenuClick(MyFlirtsBackstageGiven owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      List<MenuItem2> items = new ArrayList<>();
      View defaultButtons = this.owner.findViewById(ViewIds.myOtherFlirtsDefaultBtns);
      View editButtons = this.owner.findViewById(ViewIds.myOtherFlirtsEditBtns);
      // The casts require these ids to resolve to Button views; any other view type throws
      // ClassCastException.
      Button cancelButton = (Button)this.owner.findViewById(ViewIds.manageCancel);
      Button allButton = (Button)this.owner.findViewById(ViewIds.manageAll);
      Button actionButton = (Button)this.owner.findViewById(ViewIds.manageAction);
      items.add(new MenuItem2(this.owner.getString(ResourceIds.action_remove_pass), new BackstageRemoveClick(this, defaultButtons, editButtons, cancelButton, allButton, actionButton), true));
      items.add(new MenuItem2(this.owner.getString(ResourceIds.cancel), new BackstageMenuCancelClick(this), true));
      this.owner.showMenu(items);
   }

   final MyFlirtsBackstageGiven owner;
}
