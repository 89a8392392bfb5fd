package com.selrania.flirtodroid.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.selrania.resources.ResourceIds;

/**
 * Watches the bid amount text field. When text is entered, will
 * determine whether the user needs to be prompted to top up or not.
 *
 */
final class BidAmountWatcher implements TextWatcher {
	final PlaceBid bid;
	
	BidAmountWatcher(PlaceBid placeBid) {
		this.bid = placeBid;
	}
	
	/**
	 * An empty field never re-enables the button. It is disabled only when no top-up is pending,
	 * so the top-up button stays usable. Non-numeric or too-long text makes parseLong throw.
	 */
	public void afterTextChanged(Editable s) {
		Log.d("PlaceBid", "After Text changed");
		String value = bid.amountField.getText().toString();
		if (value.length() > 0) {
			bid.submitButton.setEnabled(true);
			// Any amount above the balance turns the button into a top-up prompt. For example,
			// entering 50 with a balance of 30 sets needsTopUp.
			if (Long.parseLong(value) > bid.balance) {
				bid.needsTopUp = true;
				bid.submitButton.setText(bid.getResources().getString(ResourceIds.global_panel_topup));
				bid.topUpIcon.setVisibility(View.VISIBLE);
			} else {
				bid.needsTopUp = false;
				bid.submitButton.setText(bid.getResources().getString(ResourceIds.lookatme_bid_place));
				bid.topUpIcon.setVisibility(View.GONE);
			}
		} else {
			if (!bid.needsTopUp) {
				bid.submitButton.setEnabled(false);
			}
		}
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Not implemented
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Not implemented
		
	}

}
