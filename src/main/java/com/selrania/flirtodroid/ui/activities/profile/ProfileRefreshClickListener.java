/*
 * Reloads the outer profile view on a tap by calling loadProfile with true.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

final class ProfileRefreshClickListener implements View.OnClickListener
{
    ProfileRefreshClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        outer.loadProfile(true);
    }
}
