/*
 * Passes the toggle's checked state to ProfileView.setBlocked, so checked means blocked.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.widgets.VisibilityListener;

final class ProfileViewToggleListener implements VisibilityListener {
	final ProfileView view;
	
	ProfileViewToggleListener(ProfileView view) {
		this.view = view;
	}

	@Override
	public final void onStateChanged(boolean checked) {
		this.view.setBlocked(checked);
	}
}
