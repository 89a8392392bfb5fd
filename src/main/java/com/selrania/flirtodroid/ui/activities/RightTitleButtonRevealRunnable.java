/*
 * Shows the dashboard's top-up tooltip anchored to the right title button, looked up by id when
 * this runs.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.resources.ViewIds;

final class RightTitleButtonRevealRunnable implements Runnable {

	RightTitleButtonRevealRunnable(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void run() {
		View view = this.dashboard.findViewById(ViewIds.rightTitleButton);
		this.dashboard.topUpTooltip.show(view);
	}

	final Dashboard dashboard;
}
