/*
 * On a tooltip dismissal hides the profile and find tooltips, while the flirtbox tooltip stays as
 * it is.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.ToolTipDismissListener;

final class DashboardHeaderRefreshListener implements ToolTipDismissListener {
	DashboardHeaderRefreshListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onDismissed() {
		this.dashboard.profileTooltip.hide();
		this.dashboard.findTooltip.hide();
	}

    final Dashboard dashboard;
}
