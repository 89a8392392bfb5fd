package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;

/**
 * The promo's "next" arrow: moves to the next promo tab (past the last one, the strategy's own
 * promo).
 */
final class FlirtingTabClickListener implements View.OnClickListener {
	final AnonymousUser user;
	private final TabButtonHolder tabs;

	FlirtingTabClickListener(AnonymousUser user, TabButtonHolder tabs) {
		this.user = user;
		this.tabs = tabs;
	}

	@Override
	public final void onClick(View v) {
		// The current strategy decides which tab comes next; it is looked up on every click rather
		// than stored.
		SignupStrategyHolder.getInstance().getStrategy().selectNextTab(user, tabs);
	}
}
