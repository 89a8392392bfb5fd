package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;

/**
 * The promo's "previous" arrow: moves to the previous promo tab (before the first one, the
 * strategy's own promo).
 */
final class FlirtingTabResetClickListener implements View.OnClickListener {
	final AnonymousUser user;
	private final TabButtonHolder tabs;

	FlirtingTabResetClickListener(AnonymousUser user, TabButtonHolder tabs) {
		this.user = user;
		this.tabs = tabs;
	}

	@Override
	public final void onClick(View v) {
		// The strategy is looked up on each click, so a change of strategy takes effect at once.
		SignupStrategyHolder.getInstance().getStrategy().selectPreviousTab(user, tabs);
	}
}
