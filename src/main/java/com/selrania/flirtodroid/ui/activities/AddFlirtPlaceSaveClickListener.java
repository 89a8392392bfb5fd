/*
 * Click listener for saving a place. An empty name field shows the missing-name icon and stops
 * there. Otherwise it commits the text, records a Save action, hides the keyboard and saves the
 * place.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

final class AddFlirtPlaceSaveClickListener implements View.OnClickListener {

	final AddOrShowFlirtPlace place;
	
	AddFlirtPlaceSaveClickListener(AddOrShowFlirtPlace addOrShowFlirtPlace) {
		this.place = addOrShowFlirtPlace;
	}

	@Override
	public void onClick(View view) {
		EditText editText = (EditText) place.findViewById(ViewIds.editText);
		// Empty input ends here with only the icon shown, so nothing is committed, tracked or
		// saved.
		if (editText != null && editText.getText().length() == 0) {
			ViewUtils.setViewVisibility(place, ViewIds.missing_icon, View.VISIBLE);
		} else {
			place.commitText();
			App.deviceInfo.put("Action", place.getAnalyticsPrefix() + ".Save");
			place.trackAction(place.getAnalyticsPrefix() + ".Save", App.deviceInfo);
			InputMethodManager imm = (InputMethodManager) place.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			place.saveFlirtPlace();
		}
	}
	
}
