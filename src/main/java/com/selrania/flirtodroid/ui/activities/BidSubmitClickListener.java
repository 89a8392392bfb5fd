/*
 * Handles the bid screen's submit button. It first hides the soft keyboard, then either places a
 * bid of the typed amount or, when the bid is flagged as needing a top-up, opens the account
 * purchase flow.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BidSubmitClickListener implements View.OnClickListener {

	final PlaceBid bid;
	
	BidSubmitClickListener(PlaceBid placeBid) {
		this.bid = placeBid;
	}

	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) bid.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(bid.amountField.getWindowToken(), 0);
		if (!bid.needsTopUp) {
			int bidAmount = Integer.parseInt(bid.amountField.getText().toString());
			bid.placeBid(bid, bidAmount);
		} else {
			bid.openAccountAndPurchase();
		}
	}

}
