/*
 * Opens the photo browser on the private photos of the profile captured when the listener was
 * built, then records a tracking event named after the current page.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.activities.PhotoBrowser;

final class BackstagePhotosClickListener implements View.OnClickListener
{
    BackstagePhotosClickListener(MainProfileView outerInstance, UberProfile profile)
    {
        this.outer = outerInstance;
        this.profile = profile;
    }

    final MainProfileView outer;
    /**
     * Fixed at construction, so the browser shows this profile even if the outer view later holds
     * a different one.
     */
    private final UberProfile profile;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, PhotoBrowser.class);
        i.putExtra("photobrowser_profileid", profile.getId());
        // The visibility filter goes as the string form of PhotoVisibility.Private, not as the
        // enum itself.
        i.putExtra("photobrowser_photostatus", String.valueOf(PhotoVisibility.Private));
        outer.profileView.startActivity(i);

        // The event name is the page name plus .GoBackstagePhotos, stored under Action in the
        // shared device info before tracking.
        App.deviceInfo.put("Action", outer.profileView.getPageName() + ".GoBackstagePhotos");
        outer.profileView.trackEvent(outer.profileView.getPageName() + ".GoBackstagePhotos", App.deviceInfo);
    }
}
