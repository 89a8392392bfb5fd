/*
 * Text watcher that keeps the missing-name icon in step with the edit field, showing it while the
 * field is empty and hiding it once the field has text.
 */
package com.selrania.flirtodroid.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

final class AddFlirtPlaceTextWatcher implements TextWatcher {

	final AddOrShowFlirtPlace place;

	private final EditText editText;

	AddFlirtPlaceTextWatcher(AddOrShowFlirtPlace addOrShowFlirtPlace, EditText editText) {
		this.place = addOrShowFlirtPlace;
		this.editText = editText;
	}

	/**
	 * Only onTextChanged acts; this callback and the next are required by the interface and left
	 * empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s. GONE also frees the icon's layout space, which
		// INVISIBLE would not.
		if (editText.getText().length() == 0) {
			ViewUtils.setViewVisibility(place, ViewIds.missing_icon, View.VISIBLE);
		} else {
			ViewUtils.setViewVisibility(place, ViewIds.missing_icon, View.GONE);
		}
	}

}
