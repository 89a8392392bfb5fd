package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.ToolTipDismissListener;

/**
 * After a dismiss, resumes the polling of changes and, while a drag tooltip is pending, schedules hiding the
 * tooltips.
 */
final class DashboardPollingListener implements ToolTipDismissListener {

    DashboardPollingListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onDismissed() {
        SharedData.getInstance().resumePolling();
        if (Dashboard.dragTooltipPending != false) {
            // The 120000 ms delay is two minutes.
            this.dashboard.handler.postDelayed(this.dashboard.hideTooltipsTask, 120000L);
        }
    }

    final Dashboard dashboard;
}
