/*
 * Reloads the profile's photos with true as argument; a RejectedExecutionException, thrown when an
 * executor refuses new work, is printed and dropped instead of escaping.
 */
package com.selrania.flirtodroid.ui.activities;

import java.util.concurrent.RejectedExecutionException;

final class PhotoGalleryRefreshRunnable implements Runnable {

	PhotoGalleryRefreshRunnable(ProfilePhotoGalleryObserver observer) {
		this.observer = observer;
	}

	@Override
	public final void run() {
        try {
        	this.observer.profile.loadPhotos(true);
        } catch (RejectedExecutionException ree) {
            ree.printStackTrace();
        }
	}

	final ProfilePhotoGalleryObserver observer;
}
