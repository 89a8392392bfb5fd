/*
 * Reloads the gallery's photos when PhotoGalleryObserver posts it.
 */
package com.selrania.flirtodroid.ui.activities;

import java.util.concurrent.RejectedExecutionException;

final class GalleryUpdateRunnable implements Runnable {
    final PhotoGalleryObserver observer;

    GalleryUpdateRunnable(PhotoGalleryObserver observer) {
        this.observer = observer;
    }

    public final void run() {
        try {
            observer.gallery.loadPhotos(true);
        } catch (RejectedExecutionException rejectedExecutionException) {
            rejectedExecutionException.printStackTrace();
        }
    }
}
