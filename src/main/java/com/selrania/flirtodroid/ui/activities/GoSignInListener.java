package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.util.ViewUtils;

/**
 * Hides the get-flirting view and disables it, opens the sign-in screen and records the event.
 */
final class GoSignInListener implements View.OnClickListener {
	GoSignInListener(AnonymousUser user) {
		this.user = user;
	}

	final AnonymousUser user;

	@Override
	public final void onClick(View v) {
		ViewUtils.setViewVisibility(user, R.id.getFlirtingView, View.GONE);
		user.setGetFlirtingEnabled(false);
		user.launchLogin(false);
		App.deviceInfo.put("Action", user.getScreenName() + ".GoSignIn");
		user.trackEvent(user.getScreenName() + ".GoSignIn", App.deviceInfo);
	}
}
