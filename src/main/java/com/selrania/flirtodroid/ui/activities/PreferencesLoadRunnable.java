/*
 * Reads the FlirtoApp preferences in mode 0, which is MODE_PRIVATE, and passes them to the
 * dashboard's showTopUpTooltip.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.SharedPreferences;

final class PreferencesLoadRunnable implements Runnable {

	PreferencesLoadRunnable(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void run() {
		SharedPreferences preferences = this.dashboard.getSharedPreferences("FlirtoApp", 0x0);
		this.dashboard.showTopUpTooltip(preferences);
	}

	final Dashboard dashboard;
}
