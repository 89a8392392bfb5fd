/*
 * Click listener whose handler does nothing, so the view it is set on becomes clickable but
 * triggers no action.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AddFlirtPlaceNoOpClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceNoOpClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View view) {
	}
	
}
