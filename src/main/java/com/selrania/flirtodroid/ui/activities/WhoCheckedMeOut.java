/*
 * Profile list of the users who viewed the current user's profile. After the base setup it takes
 * the viewer ids from the shared peek state, shows both the normal and grid lists, and loads the
 * profiles. Without a peek state nothing is titled or loaded.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selrania.R;
import com.selrania.flirtodroid.model.SharedData;

public class WhoCheckedMeOut extends ProfileList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lists and views are initialised before the peek check, so the screen is built even when
		// no data follows.
		initLists();
		initViews();

        if (SharedData.getInstance().getPeekState() != null) {
		    // The viewer ids must be set before loadProfiles, which runs after both lists are
		    // shown.
		    profileIds = SharedData.getInstance().getPeekState().getPeekers();
            setTitle(R.string.who_checked_me_out_title);
	        showNormalList((View) null);
            showGridList((View) null);

			loadProfiles();
		}
    }

	/**
	 * Tracking name and screen name are the same string.
	 */
	@Override
	public final String getTrackingName() {
		return "MyProfile.WhoCheckedMeOut";
	}

    @Override
    public final String getScreenName() {
        return "MyProfile.WhoCheckedMeOut";
    }
}
