/*
 * Click listener that hands control back to the add-or-show place screen by asking it to return
 * its result.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AddFlirtPlaceConfirmClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceConfirmClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View view) {
		place.returnResult();
	}
	
}
