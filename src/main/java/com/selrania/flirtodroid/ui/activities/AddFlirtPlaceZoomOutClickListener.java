/*
 * Click listener that zooms the map out; an OutOfMemoryError during the zoom is printed and
 * answered by restarting the screen without reload.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AddFlirtPlaceZoomOutClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceZoomOutClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View v) {
		try {
			place.mapController.zoomOut();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			place.restartWithoutReload();
		}
	}
	
}
