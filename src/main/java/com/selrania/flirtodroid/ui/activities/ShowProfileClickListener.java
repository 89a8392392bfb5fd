/*
 * Opens the photo source chooser for the gallery's profile.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;

final class ShowProfileClickListener implements View.OnClickListener {
    private final UberProfile profile;
    final Gallery gallery;

    ShowProfileClickListener(Gallery gallery, UberProfile profile) {
        this.gallery = gallery;
        this.profile = profile;
    }

    public final void onClick(View view) {
        // The upload sheet is built on the first tap and reused afterwards, so it keeps the
        // profile id from that tap even if a later listener holds another profile.
        if (gallery.photoUploader == null) {
            gallery.photoUploader = new PhotoUploadSheet(gallery, profile.getId());
        }
        gallery.photoUploader.showSourceChooser();
    }
}
