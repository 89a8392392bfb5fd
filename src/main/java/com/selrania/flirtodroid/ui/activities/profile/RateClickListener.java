/*
 * Opens one flirt place through MainProfileView.showFlirtPlace, telling it whose place it is and
 * whether that profile is the current user's own.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.UberProfile;

final class RateClickListener implements View.OnClickListener
{
    RateClickListener(MainProfileView outerInstance, FlirtPlace settings, UberProfile profile)
    {
        this.outer = outerInstance;
        this.settings = settings;
        this.profile = profile;
    }

    final MainProfileView outer;
    private final FlirtPlace settings;
    private final UberProfile profile;

    @Override
    public final void onClick(View view)
    {
        // The id and the own-profile flag are read from the captured profile at tap time.
        outer.showFlirtPlace(settings, profile.getId(), profile.isCurrentUser());
    }
}
