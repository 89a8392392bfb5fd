package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.tasks.ProfileFetchTask;

/**
 * Shows who rated you, using the cached ratings when they exist and fetching them when they do
 * not.
 */
final class RatingClickListener implements View.OnClickListener
{
    RatingClickListener(ProfileStats outerInstance)
    {
        this.outer = outerInstance;
    }

    final ProfileStats outer;

    @Override
    public final void onClick(View view)
    {
        // If nothing is cached, a fetch runs and its result reaches onLoaded through the fetch
        // listener.
        if (outer.ratings == null)
        {
            ProfileFetchTask task = new ProfileFetchTask(outer);
            task.execute();
        }
        else
            outer.onLoaded(outer.ratings);
    }
}
