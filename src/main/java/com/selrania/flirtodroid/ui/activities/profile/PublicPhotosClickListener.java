/*
 * Opens the photo browser on the visible photos of the profile captured at construction, then
 * records a tracking event named after the current page.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.activities.PhotoBrowser;

final class PublicPhotosClickListener implements View.OnClickListener
{
    PublicPhotosClickListener(MainProfileView outerInstance, UberProfile profile)
    {
        this.outer = outerInstance;
        this.profile = profile;
    }

    final MainProfileView outer;
    private final UberProfile profile;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, PhotoBrowser.class);
        i.putExtra("photobrowser_profileid", profile.getId());
        // Same extras as the private-photo listeners except this filter, which goes as the string
        // form of PhotoVisibility.Visible.
        i.putExtra("photobrowser_photostatus", String.valueOf(PhotoVisibility.Visible));
        outer.profileView.startActivity(i);

        // Action and event name are the page name plus .GoPublicPhotos.
        App.deviceInfo.put("Action", outer.profileView.getPageName() + ".GoPublicPhotos");
        outer.profileView.trackEvent(outer.profileView.getPageName() + ".GoPublicPhotos", App.deviceInfo);
    }
}
