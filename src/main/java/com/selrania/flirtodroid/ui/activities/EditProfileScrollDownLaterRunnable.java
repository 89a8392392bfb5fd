/*
 * Scrolls the profile screen's scroll view fully down when run, doing the same as
 * EditProfileScrollDownRunnable.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class EditProfileScrollDownLaterRunnable implements Runnable {

	EditProfileScrollDownLaterRunnable(EditProfile profile) {
		this.profile = profile;
	}

	@Override
	public final void run() {
        this.profile.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	final EditProfile profile;
}
