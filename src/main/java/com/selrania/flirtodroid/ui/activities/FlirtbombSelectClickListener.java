/*
 * On click, sends flirts through SendFlirtbomb for a position fixed at construction, not one read
 * from the clicked view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class FlirtbombSelectClickListener implements View.OnClickListener {
	final SendFlirtbomb activity;
	private final int position;

	FlirtbombSelectClickListener(SendFlirtbomb activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		this.activity.sendFlirts(this.position);
	}
}
