package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * The title button while the flirtbomb costs more than the user's points: opens the top-up.
 */
final class SendClickListener implements View.OnClickListener {
	final SendFlirtbomb activity;

	SendClickListener(SendFlirtbomb activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v) {	
		this.activity.openAccountAndPurchase();	
	}
}
