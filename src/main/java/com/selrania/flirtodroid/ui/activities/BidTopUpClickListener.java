/*
 * Click listener that sends the user from the bid screen into the account purchase flow.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class BidTopUpClickListener implements View.OnClickListener {
	
	final PlaceBid bid;
	
	BidTopUpClickListener(PlaceBid placeBid) {
		this.bid = placeBid;
	}
	
	public void onClick(View v) {
		bid.openAccountAndPurchase();
	}

}
