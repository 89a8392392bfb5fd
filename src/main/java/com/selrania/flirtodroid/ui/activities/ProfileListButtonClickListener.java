package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class ProfileListButtonClickListener implements View.OnClickListener {
	final ProfileList list;
	
	ProfileListButtonClickListener(ProfileList profileList) {
		this.list = profileList;
	}
	

	/**
	 * Opens the grid list using the activity's current profile ids.
	 */
	public void onClick(View v) {
		list.showGridList(list.profileIds);
	}

}
