/*
 * Shows the favourites screen's action menu with three items: manage favourites, manage alerts and
 * cancel. On each click it looks up the button bars and manage buttons. It gives the same views to
 * both manage listeners, and each listener switches the screen into selection mode for its own
 * relation.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

final class MyFlirtsFavouritesMenuClick implements View.OnClickListener {
   MyFlirtsFavouritesMenuClick(MyFlirtsFavourites owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      List<MenuItem2> items = new ArrayList<>();
      View defaultButtons = this.owner.findViewById(ViewIds.myOtherFlirtsDefaultBtns);
      View editButtons = this.owner.findViewById(ViewIds.myOtherFlirtsEditBtns);
      Button cancelButton = (Button)this.owner.findViewById(ViewIds.manageCancel);
      Button allButton = (Button)this.owner.findViewById(ViewIds.manageAll);
      Button actionButton = (Button)this.owner.findViewById(ViewIds.manageAction);

      // The menu label uses the same resource as the first label passed inside
      // FavouritesManageClick, and the alerts item does the same with AlertsManageClick, so the
      // wording matches.
      items.add(new MenuItem2(this.owner.getString(ResourceIds.stylesheet_manage_favourites), new FavouritesManageClick(this, defaultButtons, editButtons, cancelButton, allButton, actionButton), true));
      items.add(new MenuItem2(this.owner.getString(ResourceIds.stylesheet_manage_alerts), new AlertsManageClick(this, defaultButtons, editButtons, cancelButton, allButton, actionButton), true));
      items.add(new MenuItem2(this.owner.getString(ResourceIds.cancel), new FavouritesMenuCancelClick(this), true));
      this.owner.showMenu(items);
   }

   final MyFlirtsFavourites owner;
}
