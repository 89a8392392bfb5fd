package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;

import com.selrania.R;

/**
 * Profile list of users who rated this user.
 */
public class WhoRatedMe extends ProfileList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ProfileList.onCreate has read the rating sections from the intent and scheduled their
		// load.
        setTitle(R.string.who_rated_me_title);
    }

	@Override
	public final String getTrackingName() {
		return "MyProfile.WhoRatedMe";
	}

    @Override
    public final String getScreenName() {
        return "MyProfile.WhoRatedMe";
    }
}
