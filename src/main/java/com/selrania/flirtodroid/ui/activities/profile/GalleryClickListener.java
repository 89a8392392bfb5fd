/*
 * Records a gallery tracking event and then asks the profile view to open its gallery.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.UberProfile;

final class GalleryClickListener implements View.OnClickListener
{
    GalleryClickListener(MainProfileView outerInstance, UberProfile profile)
    {
        this.outer = outerInstance;
        this.profile = profile;
    }

    final MainProfileView outer;
    private final UberProfile profile;

    @Override
    public final void onClick(View view)
    {
        // Unlike the sibling listeners, the event name ignores the page name: it is
        // MyProfile.GoGallery for the user's own profile and Profile.GoGallery otherwise.
        App.deviceInfo.put("Action", profile.isCurrentUser() ? "MyProfile.GoGallery" : "Profile.GoGallery");
        outer.profileView.trackEvent(profile.isCurrentUser() ? "MyProfile.GoGallery" : "Profile.GoGallery", App.deviceInfo);

        outer.profileView.openGallery();
    }
}
