/*
 * Scrolls the profile screen's scroll view to its bottom with fullScroll(FOCUS_DOWN), which also
 * moves focus down.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class EditProfileScrollDownRunnable implements Runnable {

	EditProfileScrollDownRunnable(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public final void run() {
		this.profile.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	final EditProfile profile;
}
