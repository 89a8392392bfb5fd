/*
 * Click listener for one row's selection toggle. It stores the toggle's checked state into the
 * list screen's checkedStates at the row position it was created with.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.ToggleButton;

final class ProfileToggleClickListener implements View.OnClickListener {
	final ProfileListAdapter2 adapter;
	private final int position;
	private final ToggleButton toggle;

	ProfileToggleClickListener(ProfileListAdapter2 profileListAdapter2, int position, ToggleButton toggle) {
		this.adapter = profileListAdapter2;
		this.position = position;
		this.toggle = toggle;
	}

	public void onClick(View v) {
		adapter.list.checkedStates.set(position, toggle.isChecked());
	}
}
