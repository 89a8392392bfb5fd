/*
 * Opens the badges screen with the user bits mask that ProfileStats captured at bind time, then
 * records a tracking event named after the current page.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.ProfileBadges;

final class ProfileBadgesClickListener implements View.OnClickListener
{
    ProfileBadgesClickListener(ProfileStats outerInstance, long userBits)
    {
        this.outer = outerInstance;
        this.userBits = userBits;
    }

    final ProfileStats outer;
    /**
     * This is the same mask that ProfileStats matches against the profileBadgesFlagToBadgesMap
     * labels to count badges, so the row count and the screen start from one value.
     */
    private final long userBits;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, ProfileBadges.class);
        i.putExtra("userBits", userBits);
        outer.profileView.startActivity(i);

        App.deviceInfo.put("Action", outer.profileView.getPageName() + ".GoBadges");
        outer.profileView.trackEvent(outer.profileView.getPageName() + ".GoBadges", App.deviceInfo);
    }
}
