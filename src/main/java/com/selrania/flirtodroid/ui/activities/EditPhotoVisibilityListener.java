/*
 * Forwards a value change to EditPhoto.animateStatusVisibility with the new boolean and true as
 * second argument; the changed object itself is ignored.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.widgets.ValueChangeListener;

final class EditPhotoVisibilityListener implements ValueChangeListener {

	EditPhotoVisibilityListener(EditPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onValueChanged(Object value, boolean newValue) {
		this.photo.animateStatusVisibility(newValue, true);
	}

	final EditPhoto photo;

}
