package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.util.ViewUtils;

/**
 * Hides the get-flirting view and disables it before recording the sign-in event.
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
		App.deviceInfo.put("Action", user.getScreenName() + ".GoSignIn");
		user.trackEvent(user.getScreenName() + ".GoSignIn", App.deviceInfo);
	}
}
