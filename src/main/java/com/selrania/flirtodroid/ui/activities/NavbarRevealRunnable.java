/*
 * Shows the dashboard's drag tooltip anchored to the navbar view, which is looked up by id when
 * this runs.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.resources.ViewIds;

final class NavbarRevealRunnable implements Runnable {

	NavbarRevealRunnable(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void run() {
		View view = this.dashboard.findViewById(ViewIds.navbar);
		this.dashboard.dragTooltip.show(view);
	}

    final Dashboard dashboard;
}
