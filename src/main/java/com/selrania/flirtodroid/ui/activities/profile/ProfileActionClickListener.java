/*
 * Holds one place and the profile it belongs to, and on a tap hands both to
 * MainProfileView.deleteFlirtPlace.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.UberProfile;

/**
 * The minus button of one of the user's own flirt places: deletes that place.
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
    /**
     * The place this button belongs to, fixed when the row is built.
     */
    private final FlirtPlace settings;

    @Override
    public final void onClick(View view)
    {
        // The profile id is read at tap time from the captured profile and passed together with
        // the captured place.
        outer.deleteFlirtPlace(profile.getId(), settings);
    }
}
