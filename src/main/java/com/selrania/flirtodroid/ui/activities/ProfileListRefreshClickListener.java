/*
 * Click listener that forwards any click to the list screen's refresh handler, ignoring which view
 * was clicked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class ProfileListRefreshClickListener implements View.OnClickListener {
	final ProfileList list;

	ProfileListRefreshClickListener(ProfileList profileList) {
		this.list = profileList;
	}

	public void onClick(View view) {
		list.onRefreshRequested();
	}
}
