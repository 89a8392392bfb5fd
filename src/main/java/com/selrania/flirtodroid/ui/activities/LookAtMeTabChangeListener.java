/*
 * Switches the LookAtMe list between targets and competition when a tab is chosen, and logs a
 * tracking event for each switch.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.TargetMode;
import com.selrania.flirtodroid.ui.widgets.GenderListener;

final class LookAtMeTabChangeListener implements GenderListener {
    final LookAtMe lookAtMe;

    LookAtMeTabChangeListener(LookAtMe lookAtMe) {
        this.lookAtMe = lookAtMe;
    }

    @Override
    public final void onTabSelected(int index) {
        // Index 0 picks Targets; every other index, not only 1, picks Competition.
        if (index == 0) {
            App.deviceInfo.put("Action", "LookAtMe.ChangeTabToTargetFlirts");
            lookAtMe.trackEvent("LookAtMe.ChangeTabToTargetFlirts", App.deviceInfo);
            lookAtMe.adapter.setMode(TargetMode.Targets);
        } else {
            App.deviceInfo.put("Action", "LookAtMe.ChangeTabToCompetition");
            lookAtMe.trackEvent("LookAtMe.ChangeTabToCompetition", App.deviceInfo);
            lookAtMe.adapter.setMode(TargetMode.Competition);
        }
        // The adapter is notified after either branch so that the list redraws in the new mode.
        lookAtMe.adapter.notifyDataSetChanged();
    }
}
