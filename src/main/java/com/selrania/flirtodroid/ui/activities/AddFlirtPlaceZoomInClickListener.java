/*
 * Click listener that zooms the map in; an OutOfMemoryError during the zoom is printed and
 * answered by restarting the screen without reload.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AddFlirtPlaceZoomInClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceZoomInClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View view) {
		try {
			place.mapController.zoomIn();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			place.restartWithoutReload();
		}
	}
	
}
