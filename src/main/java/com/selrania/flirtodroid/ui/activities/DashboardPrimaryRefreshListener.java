/*
 * On a tooltip dismissal hides the profile and flirtbox tooltips, while the find tooltip stays as
 * it is.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.ToolTipDismissListener;

final class DashboardPrimaryRefreshListener implements ToolTipDismissListener {

	DashboardPrimaryRefreshListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onDismissed() {
		this.dashboard.profileTooltip.hide();
		this.dashboard.flirtboxTooltip.hide();
	}

	final Dashboard dashboard;
}
