/*
 * Hides the dashboard tooltips and records a General.GoInAppPurchase event, with the dashboard's
 * tracking name stored as the Action value.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class GoInAppPurchaseClickListener implements View.OnClickListener {

	GoInAppPurchaseClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View view) {
		this.dashboard.hideTooltips();
		App.deviceInfo.put("Action", this.dashboard.getTrackingName());
		this.dashboard.trackEvent("General.GoInAppPurchase", App.deviceInfo);
	}

	final Dashboard dashboard;

}
