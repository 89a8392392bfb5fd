/*
 * Click listener that opens the place screen's edit sheet, like the edit button but without
 * recording an analytics action.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AddFlirtPlaceToggleClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceToggleClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View v) {
		place.showEditSheet();
	}
	
}
