/*
 * Watches profile updates. For each DataUpdate of type PhotoGallery, it schedules a forced photo
 * reload of the owning MainProfileView five seconds later on that view's handler; other update
 * types are ignored.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;

import java.util.Observable;
import java.util.Observer;

final class PhotoGalleryObserver implements Observer {
	final MainProfileView view;
	PhotoGalleryObserver(MainProfileView profileview) { 

		view = profileview; 
	}
	@Override
	public void update(Observable observable, Object data) {
		final DataUpdate update = (DataUpdate) data;

		if (update.getType() == DataType.PhotoGallery) {
			// Reload profile
			view.handler.postDelayed(new ReloadProfileRunnable(this), 5000);
		}
	}
}
