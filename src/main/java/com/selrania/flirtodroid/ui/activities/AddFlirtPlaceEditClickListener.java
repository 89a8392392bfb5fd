/*
 * Click listener that opens the place screen's edit sheet, then records an Edit action under the
 * Action key of the shared device info map and sends it to the screen's tracker.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class AddFlirtPlaceEditClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceEditClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View view) {
		place.showEditSheet();
		App.deviceInfo.put("Action", place.getAnalyticsPrefix() + ".Edit");
		place.trackAction(place.getAnalyticsPrefix() + ".Edit", App.deviceInfo);
	}
	
}
