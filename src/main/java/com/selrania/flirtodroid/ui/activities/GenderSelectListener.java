package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.widgets.GenderListener;

/**
 * The gender tabs of the anonymous screen: the chosen tab picks the list the adapter shows.
 */
final class GenderSelectListener implements GenderListener {
	final AnonymousUser user;

	GenderSelectListener(AnonymousUser user) {
		this.user = user;
	}

	@Override
	public final void onTabSelected(int index) {
		// The index is stored before refresh, so the adapter shows the chosen list.
		user.position = index;
		user.adapter.refresh();
	}
}
