/*
 * Clears every selection in the SelectFriends adapter when the view is clicked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class ClearSelectionClickListener implements android.view.View.OnClickListener {
	final SelectFriends activity;

	ClearSelectionClickListener(SelectFriends activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v) {
		// The adapter may not be set yet, and a click then does nothing.
		if(this.activity.adapter != null){
			this.activity.adapter.clearSelections();
		}
	}
}
