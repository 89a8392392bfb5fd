/*
 * Delayed task posted by PhotoGalleryObserver that reloads the profile's photos and bypasses any
 * cached ones. A RejectedExecutionException from starting the load is printed instead of escaping
 * run.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import java.util.concurrent.RejectedExecutionException;

final class ReloadProfileRunnable implements Runnable {
	final PhotoGalleryObserver observer;
	ReloadProfileRunnable(PhotoGalleryObserver photogalleryobserver) { 
		observer = photogalleryobserver; 
	}
			@Override
		public void run() {
			    try {
					observer.view.loadProfile(true);
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				}
			}
}
