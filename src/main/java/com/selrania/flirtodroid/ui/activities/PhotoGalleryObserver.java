/*
 * Watches shared data updates and reloads the gallery only when PhotoGallery data changes.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;

import java.util.Observable;
import java.util.Observer;

final class PhotoGalleryObserver implements Observer {
    final Gallery gallery;

    PhotoGalleryObserver(Gallery gallery) {
        this.gallery = gallery;
    }

    public final void update(Observable observable, Object object) {
        // The argument must be a DataUpdate; the reload is posted to the gallery's handler rather
        // than run on the notifying thread.
        if (((DataUpdate)object).getType() == DataType.PhotoGallery) {
            gallery.handler.post(new GalleryUpdateRunnable(this));
        }
    }
}
