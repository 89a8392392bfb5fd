/*
 * Animation listener for the dashboard whose three callbacks are all empty, so attaching it
 * changes nothing beyond keeping a reference to the dashboard.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.animation.Animation;

final class DashboardAnimationListener implements Animation.AnimationListener {

	DashboardAnimationListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	final Dashboard dashboard;

}
