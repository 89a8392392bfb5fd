package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a photo of the anonymous grid, or a row of its list, shows the sign-up promo with that
 * profile.
 */
final class ProfileItemClickListener implements AdapterView.OnItemClickListener {
	final AnonymousUser user;

	ProfileItemClickListener(AnonymousUser user) {
		this.user = user;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is looked up in the adapter, so it must match the adapter's rows.
		AnonymousUser.showProfilePromo(user, user.adapter.getItem(position));
	}
}
