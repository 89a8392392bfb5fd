/*
 * Hides the soft keyboard, then moves the Register screen to its enter-password state.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {
	final Register activity;

	HideKeyboardClickListener(Register activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Register.INPUT_METHOD_SERVICE);
		// The window token comes from formPassword, so that view must be in the layout; flag 0
		// puts no condition on the hide.
		imm.hideSoftInputFromWindow(this.activity.findViewById(com.selrania.resources.ViewIds.formPassword).getWindowToken(), 0);
		
		this.activity.showEnterPassword();
	}	
}
