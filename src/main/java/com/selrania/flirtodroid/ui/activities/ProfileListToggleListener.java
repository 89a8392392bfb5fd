/*
 * Switches the profile screen between its two layouts when the view toggle changes: checked shows
 * flipper child 1 and unchecked shows child 0. The choice is then applied to the adverts, saved
 * and tracked. After that, a pending scroll request is served once for the layout just shown.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.ViewFlipper;

import com.selrania.resources.ViewIds;

final class ProfileListToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ProfileList list;
	
	ProfileListToggleListener(ProfileList profileList) {
		this.list = profileList;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int viewchoice = isChecked ? 1 : 0;
		
		ViewFlipper viewFlipper = (ViewFlipper)list.findViewById(ViewIds.viewFlipper);
		viewFlipper.setDisplayedChild(viewchoice);

		ProfileList.applyAdvertVisibility(list, viewchoice);
		ProfileList.saveProfileViewType(list, viewchoice);
		list.trackViewType(viewchoice);

		// The grid reset is posted 500 ms later through a handler, while the list views are reset
		// at once. Either way, pendingScroll is cleared so the reset happens only once.
		if (viewchoice == 0 && list.pendingScroll && (list.gridList != null || list.sectionedGridList != null)) {
			Handler handler = new DelayedSelectionHandler(this);
			handler.sendEmptyMessageDelayed(0, 500);
			list.pendingScroll = false;
		} else if (viewchoice == 1 && list.pendingScroll && (list.normalList != null || list.sectionedList != null)) {
			if (list.normalList != null) list.normalList.setSelectionAfterHeaderView();
			if (list.sectionedList != null) list.sectionedList.setSelectionAfterHeaderView();
			list.pendingScroll = false;
		}
	}

}
