package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.UberProfile;

/**
 * Shows the flirt place for the captured profile id with the given settings.
 */
final class ProfileActionClickListener implements View.OnClickListener
{
    ProfileActionClickListener(MainProfileView outerInstance, UberProfile profile, FlirtPlace settings)
    {
        this.outer = outerInstance;
        this.profile = profile;
        this.settings = settings;
    }

    final MainProfileView outer;
    private final UberProfile profile;
    private final FlirtPlace settings;

    @Override
    public final void onClick(View view)
    {
        // This calls showFlirtPlace, not openFlirtPlace as RateClickListener does.
        outer.showFlirtPlace(profile.getId(), settings);
    }
}
