/*
 * Click listener for the locate button: it calls locateMe while UserLocationManager is tracking,
 * and otherwise shows the location-disabled message.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.model.UserLocationManager;
import com.selrania.resources.ResourceIds;

final class AddFlirtPlaceLocateClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceLocateClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View view) {
		if (UserLocationManager.getInstance().isTracking()) {
			place.locateMe();
		} else {
			place.showMessage(ResourceIds.user_location_disabled);
		}
	}
	
}
