/*
 * Opens the photo browser on the private photos of whichever profile the outer view holds at tap
 * time.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.ui.activities.PhotoBrowser;

final class PrivatePhotosClickListener implements View.OnClickListener
{
    PrivatePhotosClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(outer.profileView, PhotoBrowser.class);
        // Unlike BackstagePhotosClickListener, the id comes from outer.profile, not from a profile
        // captured at construction.
        i.putExtra("photobrowser_profileid", outer.profile.getId());
        i.putExtra("photobrowser_photostatus", String.valueOf(PhotoVisibility.Private));
        outer.profileView.startActivity(i);
    }
}
