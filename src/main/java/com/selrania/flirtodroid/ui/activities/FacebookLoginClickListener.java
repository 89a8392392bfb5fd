/*
 * When the device is online, starts the Facebook connection from the Register screen; offline, it
 * shows the network error instead.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.ResourceIds;

final class FacebookLoginClickListener implements View.OnClickListener{

	final Register activity;
	
	FacebookLoginClickListener(Register activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (App.isOnline(this.activity)) {
			// App.deviceInfo is a shared map, and its "Action" entry is overwritten here so that
			// the tracked event carries this action.
			App.deviceInfo.put("Action", this.activity.getScreenName() + ".GoConnectUsingFacebook");
			this.activity.trackEvent(this.activity.getScreenName() + ".GoConnectUsingFacebook", App.deviceInfo);
			// Passes the screen, the "email" and "user_birthday" strings and a fresh
			// FacebookLoginCallback bound to the same screen to facebookAuth.a.
			this.activity.facebookAuth.a(this.activity, new String[] { "email", "user_birthday" }, 
					new FacebookLoginCallback(this.activity));
		} else {
			this.activity.showErrorMessage(ResourceIds.error_network_message);
		}
	}

}
