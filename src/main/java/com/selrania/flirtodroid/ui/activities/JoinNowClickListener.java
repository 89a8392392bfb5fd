package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * The "Join now" title button of the anonymous screen: opens the sign-up form.
 */
final class JoinNowClickListener implements View.OnClickListener {
	final AnonymousUser user;

	JoinNowClickListener(AnonymousUser user) {
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		// Calls straight through; all sign-up handling is in AnonymousUser.showRegister.
		user.showRegister();
	}
}
