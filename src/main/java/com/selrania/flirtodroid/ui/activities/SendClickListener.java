package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * Sends the flirtbomb on click.
 */
final class SendClickListener implements View.OnClickListener {
	final SendFlirtbomb activity;

	SendClickListener(SendFlirtbomb activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v) {	
		this.activity.send();	
	}
}
