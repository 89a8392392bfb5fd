/*
 * Passes a tap on its view to the MainProfileView it was built with by calling reportAbuse, and
 * holds no other state.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

/**
 * The report abuse button under another user's profile.
 */
final class ReportAbuseClickListener implements View.OnClickListener
{
    ReportAbuseClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        outer.reportAbuse();
    }
}
