/*
 * Click handler that first signs out and only then reports the positive sign-out choice to the
 * controller.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class ToggleOnClickListener implements android.view.View.OnClickListener {
    final BaseController owner;

    @Override
    public final void onClick(View view)
    {
        owner.doSignOut(true);
        BaseController.onSignOutChoice(owner, true);
    }

    ToggleOnClickListener(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
