/*
 * Handler that, whatever message it receives, moves the grid list and the sectioned grid list,
 * whichever exist, back to the first item after their header.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Handler;
import android.os.Message;

final class DelayedSelectionHandler extends Handler {
	final ProfileListToggleListener toggleListener;

	DelayedSelectionHandler(ProfileListToggleListener profileListToggleListener) {
		this.toggleListener = profileListToggleListener;
	}


	public void handleMessage(Message message) {
		if (toggleListener.list.gridList != null) toggleListener.list.gridList.setSelectionAfterHeaderView();
		if (toggleListener.list.sectionedGridList != null) toggleListener.list.sectionedGridList.setSelectionAfterHeaderView();
	}

}
