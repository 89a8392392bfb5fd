/*
 * On a tooltip dismissal hides the find and flirtbox tooltips and leaves the profile tooltip
 * alone; the sibling listeners each hide a different pair.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.ToolTipDismissListener;

final class DashboardFooterRefreshListener implements ToolTipDismissListener {

	DashboardFooterRefreshListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onDismissed() {
		this.dashboard.findTooltip.hide();
		this.dashboard.flirtboxTooltip.hide();
	}

	final Dashboard dashboard;
}
