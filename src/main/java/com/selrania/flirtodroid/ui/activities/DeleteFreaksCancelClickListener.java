package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * The top-up button of the screen, shown once an option costs more than the user has: opens
 * the purchase screen.
 */
final class DeleteFreaksCancelClickListener implements View.OnClickListener {

	DeleteFreaksCancelClickListener(DeleteFreaks freaks) {
		this.freaks = freaks;
	}

	@Override
	public final void onClick(View view) {
		this.freaks.openAccountAndPurchase();
	}

	final DeleteFreaks freaks;
}
