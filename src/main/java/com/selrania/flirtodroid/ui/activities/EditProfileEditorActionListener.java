/*
 * Handles editor actions on the profile screen: a Next action or an IME_NULL key-down event hides
 * the soft keyboard and consumes the action.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EditProfileEditorActionListener implements TextView.OnEditorActionListener {

	EditProfileEditorActionListener(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public final boolean onEditorAction(TextView view, int action, KeyEvent event) {
		boolean result = false;
		Log.i("com.selrania.flirtodroid.EditProfile", "onEditorAction" + action);
		// A null event counts as a key down here.
		if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && (action == EditorInfo.IME_ACTION_NEXT
			|| action == EditorInfo.IME_NULL) ) {
			// Within this branch the price is saved for an Enter key event; a Next action alone
			// only hides the keyboard.
			if (action == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				this.profile.setBackstagePrice(false);
			}
            InputMethodManager imm = (InputMethodManager) this.profile.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flag 0x2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(this.profile.backstageCost.getApplicationWindowToken(), 0x2);
            result = true;
		}
		return result;
	}

	final EditProfile profile;

}
