/*
 * Opens profile editing on ProfileView when the view is clicked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class ProfileViewClickListener implements android.view.View.OnClickListener {
	final ProfileView view;

	ProfileViewClickListener(ProfileView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		this.view.openEditProfile();
	}
}
