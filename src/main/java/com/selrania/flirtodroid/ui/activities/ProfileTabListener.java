/*
 * Switches the ProfileView flipper to the selected tab and builds tab content the first time it is
 * needed.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.activities.profile.ProfileStats;
import com.selrania.flirtodroid.ui.widgets.GenderListener;

final class ProfileTabListener implements GenderListener {
	final ProfileView view;
	private final UberProfile profile;
	
	ProfileTabListener(ProfileView view, UberProfile profile) {
		this.view = view;
		this.profile = profile;
	}

	@Override
	public final void onTabSelected(int selectedIndex) {
		this.view.trackTabChange(selectedIndex);
		
		// Tab 1 creates and binds ProfileStats once, and later visits reuse it.
		if (selectedIndex == 1 && this.view.profileSectionHelper == null) {
			this.view.profileSectionHelper = new ProfileStats(this.view);
			this.view.profileSectionHelper.bindProfile(profile);
		}

		// Tab 2 calls showAccountScreen only while accountScreenShown is false.
		if (selectedIndex == 2 && !this.view.accountScreenShown) {
			ProfileView.showAccountScreen(this.view);
		}

		// The tab index is used as the flipper child index, so tabs and flipper children must be
		// in the same order.
		this.view.viewFlipper.setDisplayedChild(selectedIndex);
	}
}
