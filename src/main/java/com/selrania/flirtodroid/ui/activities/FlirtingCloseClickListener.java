package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;

/**
 * Closes the sign-up promo: fades it out, clears the promo tabs and lets the strategy show its
 * promo again.
 */
final class FlirtingCloseClickListener implements View.OnClickListener {
	final AnonymousUser user;
	private final TabButtonHolder tabs;

	FlirtingCloseClickListener(AnonymousUser user, TabButtonHolder tabs) {
		this.user = user;
		this.tabs = tabs;
	}

	@Override
	public final void onClick(View v) {
		user.hideGetFlirting();
		// Index -1 selects no tab.
		tabs.setSelectedItem(-1, true);
		// Runs after the promo is hidden and the tabs are cleared, so the strategy resumes from
		// that state.
		SignupStrategyHolder.getInstance().getStrategy().onResume();
	}
}
