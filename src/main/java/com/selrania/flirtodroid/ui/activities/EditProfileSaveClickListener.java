/*
 * On save, stores the backstage price through setBackstagePrice(false), then hides the soft
 * keyboard from the price field's window using HIDE_NOT_ALWAYS (0x2).
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EditProfileSaveClickListener implements View.OnClickListener {

	EditProfileSaveClickListener(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public final void onClick(View view) {
		this.profile.setBackstagePrice(false);
		InputMethodManager manager = (InputMethodManager) this.profile.getSystemService(Context.INPUT_METHOD_SERVICE);
		// backstageCost must be set, or reading its token fails.
		manager.hideSoftInputFromWindow(this.profile.backstageCost.getApplicationWindowToken(), 0x2);
	}

	final EditProfile profile;
}
