/*
 * Editor action listener that hides the soft keyboard when the user presses Go or Enter in the
 * field it was built with.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class AddFlirtPlaceEditorActionListener implements TextView.OnEditorActionListener {

	final AddOrShowFlirtPlace place;
	private final EditText editText;

	AddFlirtPlaceEditorActionListener(AddOrShowFlirtPlace addOrShowFlirtPlace, EditText editText) {
		this.place = addOrShowFlirtPlace;
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		// The event is null for IME actions that arrive without a key event, so it is checked
		// before its key code is read.
		if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			InputMethodManager imm = (InputMethodManager)place.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the action unconsumed, so the framework's default handling still
		// runs after the keyboard is hidden.
		return false;
	}

}
