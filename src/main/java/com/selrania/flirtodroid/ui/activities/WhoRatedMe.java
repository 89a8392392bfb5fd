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

		initLists();
		initViews();

        setTitle(R.string.who_rated_me_title);

		// The lists and views are initialised before the ratings are shown.
		showRatings();
    }

	@Override
	protected final String getTrackingName() {
		return "MyProfile.WhoRatedMe";
	}

    @Override
    public final String getScreenName() {
        return "MyProfile.WhoRatedMe";
    }
}
