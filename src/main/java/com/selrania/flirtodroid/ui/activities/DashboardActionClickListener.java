/*
 * Click handler on the dashboard that opens the user's own profile through
 * Dashboard.openMyProfile.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class DashboardActionClickListener implements View.OnClickListener {

	DashboardActionClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View view) {
		this.dashboard.openMyProfile();
    }

    final Dashboard dashboard;
}
