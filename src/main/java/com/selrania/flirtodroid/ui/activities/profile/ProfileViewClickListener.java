/*
 * Hands a tap on to the profile view's addPhoto.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

final class ProfileViewClickListener implements View.OnClickListener
{
    ProfileViewClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        outer.profileView.addPhoto();
    }
}
