/*
 * Handles the join button on the anonymous-user promo. It opens registration first, then logs and
 * tracks the join under the screen's name, using the static AnonymousUser.state to choose the
 * Action value.
 */
package com.selrania.flirtodroid.ui.activities;

import android.util.Log;
import android.view.View;

import com.selrania.flirtodroid.app.App;

final class GoJoinPromoListener implements View.OnClickListener {
	GoJoinPromoListener(AnonymousUser user) {
		this.user = user;
	}

	final AnonymousUser user;

	@Override
	public final void onClick(View v) {
		// Registration opens before the switch, so it happens in every state, including those that
		// record nothing.
		user.showRegister();
		String tag = "AnonymousUser";
		// Each listed case sends the same event name and differs only in the Action put into the
		// shared deviceInfo map; any other state is neither logged nor tracked.
		switch (AnonymousUser.state) {
		case PROFILE:
			Log.i(tag, "GoJoinFromPromo; Profile");
			App.deviceInfo.put("Action", "Profile");
			user.trackEvent(user.getScreenName() + ".GoJoinFromPromo", App.deviceInfo);
			break;
		case CONTESTANT:
			Log.i(tag, "GoJoinFromPromo; Contestant");
			App.deviceInfo.put("Action", "Contestant");
			user.trackEvent(user.getScreenName() + ".GoJoinFromPromo", App.deviceInfo);
			break;
		case LIVE_NOW:
			Log.i(tag, "GoJoinFromPromo; Live Now");
			App.deviceInfo.put("Action", "Live Now");
			user.trackEvent(user.getScreenName() + ".GoJoinFromPromo", App.deviceInfo);
			break;
		case NEAR_ME:
			Log.i(tag, "GoJoinFromPromo; Near Me");
			App.deviceInfo.put("Action", "Near Me");
			user.trackEvent(user.getScreenName() + ".GoJoinFromPromo", App.deviceInfo);
			break;
		case LOCATION:
			Log.i(tag, "GoJoinFromPromo; Location");
			App.deviceInfo.put("Action", "Location");
			user.trackEvent(user.getScreenName() + ".GoJoinFromPromo", App.deviceInfo);
			break;
		default:
			break;
		}
	}

}
