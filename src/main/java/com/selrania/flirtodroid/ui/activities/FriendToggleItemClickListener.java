/*
 * Makes a tap anywhere on a friend row act as a tap on that row's toggle button.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ToggleButton;

final class FriendToggleItemClickListener implements AdapterView.OnItemClickListener {
	final SelectFriends activity;

	FriendToggleItemClickListener(SelectFriends activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ToggleButton checkBox = (ToggleButton)view.findViewById(com.selrania.resources.ViewIds.checkBoxContact);
		// performClick runs the toggle's own state change and click handling. Each row layout
		// needs a checkBoxContact view, or this line throws.
		checkBox.performClick();
	}
}
