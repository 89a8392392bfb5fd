/*
 * Switches the payment panel on the account screen when the user picks a payment method in the
 * spinner. The label at the chosen position is compared, ignoring case, with the Google and Zong
 * titles on Account. The matching bundle layout is shown, the other is hidden, and the choice is
 * tracked. Any other label leaves both layouts and tracking untouched.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.selrania.flirtodroid.app.App;

/**
 * Holds the Account it changes, since the listener only reaches the screen's views and tracker
 * through this reference.
 */
final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
	AccountSpinnerListener(Account account) {
		this.account = account;
	}

	final Account account;

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// if Google Marketplace is selected
		if (account.paymentLabels.get(position).equalsIgnoreCase(Account.googleBillingTitle)) {
			account.googleBundleLayout.setVisibility(View.VISIBLE);
			account.zongBundleLayout.setVisibility(View.GONE);
			App.deviceInfo.put("Action", "InAppPurchase.GoogleMarketPlaceSelected");
			account.trackEvent("InAppPurchase.GoogleMarketPlaceSelected", App.deviceInfo);
		}
		// if Zong is selected
		else if (account.paymentLabels.get(position).equalsIgnoreCase(Account.zongBillingTitle)) {
			account.googleBundleLayout.setVisibility(View.GONE);
			account.zongBundleLayout.setVisibility(View.VISIBLE);
			App.deviceInfo.put("Action", "InAppPurchase.ZongSelected");
			account.trackEvent("InAppPurchase.ZongSelected", App.deviceInfo);
		}
	}

	/**
	 * Clearing the selection keeps whichever bundle layout was last shown.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
