/*
 * Opens the gifts screen for the profile last bound in ProfileStats, then records a tracking event
 * named after the current page.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.ProfileGifts;

final class GiftsClickListener implements View.OnClickListener
{
    GiftsClickListener(ProfileStats outerInstance)
    {
        this.outer = outerInstance;
    }

    final ProfileStats outer;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, ProfileGifts.class);
        // profileId is set by bindProfile; before any bind it still holds the long default of 0.
        i.putExtra("profileId", outer.profileId);
        outer.profileView.startActivity(i);

        App.deviceInfo.put("Action", outer.profileView.getPageName() + ".GoGifts");
        outer.profileView.trackEvent(outer.profileView.getPageName() + ".GoGifts", App.deviceInfo);
    }
}
