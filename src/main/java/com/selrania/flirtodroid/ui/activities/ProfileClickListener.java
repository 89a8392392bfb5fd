/*
 * Click listener bound to one profile; any click passes that profile to the list screen's
 * onProfileSelected, whatever view was clicked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.model.UberProfile;

final class ProfileClickListener implements View.OnClickListener {
	final ProfileList list;
	private final UberProfile profile;

	ProfileClickListener(ProfileList profileList, UberProfile profile) {
		this.list = profileList;
		this.profile = profile;
	}

	public void onClick(View view) {
		list.onProfileSelected(profile);
	}
}
