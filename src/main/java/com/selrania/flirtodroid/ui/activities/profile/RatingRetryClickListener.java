package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.tasks.ProfileFetchTask;

/**
 * Starts a rating fetch for ProfileStats, and the results arrive through onLoaded.
 */
final class RatingRetryClickListener implements View.OnClickListener
{
    RatingRetryClickListener(BuyRatingClickListener outerInstance)
    {
        this.outer = outerInstance;
    }

    final BuyRatingClickListener outer;

    @Override
    public final void onClick(View view)
    {
        // A new task is made on every click, so repeated taps can start more than one fetch.
        ProfileFetchTask task = new ProfileFetchTask(outer.outer);
        task.execute();
    }
}
