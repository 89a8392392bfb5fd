package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the anonymous list shows the sign-up promo with that profile.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final AnonymousUser user;

	ListItemClickListener(AnonymousUser user) {
		this.user = user;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnonymousUser.showProfilePromo(user, user.adapter.getItem(position));
	}
}
