package com.selrania.flirtodroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile's photos, split by the visibility their owner set. A list is null when it holds no
 * photo.
 */
public final class PhotoGallery {
	private final UberProfile owner;
	/**
	 * Each list is null rather than empty, so read them under this gallery's lock.
	 */
	public List<Photo> photos;
	public List<Photo> visiblePhotos;
	public List<Photo> privatePhotos;
	public List<Photo> hiddenPhotos;

	public PhotoGallery(UberProfile owner) {
		this.owner = owner;
	}

	/**
	 * Replaces the photos. Observers are not told: they hold this gallery, so they see the new photos.
	 */
	public final void setPhotos(List<Photo> newPhotos) {
		List<Photo> visible = new ArrayList<Photo>();
		List<Photo> hidden = new ArrayList<Photo>();
		List<Photo> backstage = new ArrayList<Photo>();
		// Photos with None or Deleted visibility stay in photos but go into no sublist.
		for (Photo photo : newPhotos) {
			if (photo.getVisibility() == PhotoVisibility.Visible)
				visible.add(photo);
			else if (photo.getVisibility() == PhotoVisibility.Private)
				backstage.add(photo);
			else if (photo.getVisibility() == PhotoVisibility.Hidden)
				hidden.add(photo);
		}
		// Sorting runs without the lock. All four fields are swapped in one locked step, so a
		// reader never sees old and new lists mixed.
		synchronized (this) {
			// This is a copy, so later changes to the caller's list don't show here.
			photos = newPhotos.isEmpty() ? null : new ArrayList<Photo>(newPhotos);
			visiblePhotos = visible.isEmpty() ? null : visible;
			privatePhotos = backstage.isEmpty() ? null : backstage;
			hiddenPhotos = hidden.isEmpty() ? null : hidden;
		}
	}

	public final synchronized int getTotalPhotoCount() {
		return photos == null ? 0 : photos.size();
	}

	public final synchronized int getPublicPhotoCount() {
		return visiblePhotos == null ? 0 : visiblePhotos.size();
	}

	public final synchronized int getBackstagePhotoCount() {
		return privatePhotos == null ? 0 : privatePhotos.size();
	}

	/**
	 * @return how many photos still wait for moderation
	 */
	public final synchronized int getPendingPhotoCount() {
		int count = 0;
		if (photos != null) {
			for (Photo photo : photos) {
				if (!photo.isApproved())
					count++;
			}
		}
		return count;
	}

	/**
	 * @return true when the owner is someone else with backstage photos this gallery doesn't hold
	 */
	public final boolean isPrivateToViewer() {
		return !owner.isCurrentUser() && owner.getVideoCount() > getBackstagePhotoCount();
	}
}
