/*
 * Shows three dashboard tooltips, each anchored to its button: the profile tooltip at the profile
 * button, the find tooltip at the find-people button and the flirtbox tooltip at the messages
 * button.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.resources.ViewIds;

final class DashboardButtonsRevealRunnable implements Runnable {

	DashboardButtonsRevealRunnable(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void run() {
		View view1 = this.dashboard.findViewById(ViewIds.my_profile_button);
		this.dashboard.profileTooltip.show(view1);
		View view2 = this.dashboard.findViewById(ViewIds.btn_find_people);
		this.dashboard.findTooltip.show(view2);
		View view3 = this.dashboard.findViewById(ViewIds.btn_messages);
		this.dashboard.flirtboxTooltip.show(view3);
	}

	final Dashboard dashboard;

}
