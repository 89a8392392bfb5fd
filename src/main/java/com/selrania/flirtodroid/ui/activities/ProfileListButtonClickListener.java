package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class ProfileListButtonClickListener implements View.OnClickListener {
	final ProfileList list;
	
	ProfileListButtonClickListener(ProfileList profileList) {
		this.list = profileList;
	}
	

	/**
	 * The flirtbomb button of the list bar: sends a flirtbomb to the profiles of the list.
	 */
	public void onClick(View v) {
		list.sendFlirtbomb(list.profileIds);
	}

}
