/*
 * Opens the who-checked-me-out screen with no extras; the count beside its row is the size of the
 * peekers list that ProfileStats.bindProfile shows.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.ui.activities.WhoCheckedMeOut;

final class WhoCheckedMeOutClickListener implements View.OnClickListener
{
    WhoCheckedMeOutClickListener(ProfileStats outerInstance)
    {
        this.outer = outerInstance;
    }

    final ProfileStats outer;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, WhoCheckedMeOut.class);
        outer.profileView.startActivity(i);
    }
}
