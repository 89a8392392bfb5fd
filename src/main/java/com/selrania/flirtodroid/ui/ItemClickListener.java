/*
 * Sends a menu row tap to the MenuItem2 stored in the view's tag, and hides the controller's popup
 * first when that item is highlighted.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final BaseController owner;

    ItemClickListener(BaseController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a MenuItem2, or the cast fails.
        MenuItem2 item = (MenuItem2)v.getTag();

        if (item.highlighted){
            this.owner.hidePopup(true);
        }

        item.listener.onClick(v);
    }

}
