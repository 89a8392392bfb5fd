package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.view.View;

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

	/**
	 * Shows the raters in the sectioned list, a section a score; ProfileList.onCreate has read the
	 * sections from the intent, bound that list and scheduled their load.
	 */
	private void showRatings() {
		if (sectionedList != null) {
			sectionedList.setVisibility(View.VISIBLE);
		}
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
