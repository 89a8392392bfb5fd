/*
 * Click handler that reports a negative sign-out choice to the controller without signing out.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class ToggleOffClickListener implements android.view.View.OnClickListener {
    final BaseController owner;

    @Override
    public final void onClick(View view)
    {
        BaseController.onSignOutChoice(owner, false);
    }

    ToggleOffClickListener(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
