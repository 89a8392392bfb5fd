/*
 * When tapped, opens DeleteFreaks with the owner's deletable freaks from its ratings as the
 * "deletableFreaks" extra, under request code 1001. It then stores the page name plus
 * ".GoDeleteFreaks" in App.deviceInfo and tracks that event.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.DeleteFreaks;

final class GoDeleteFreaksClickListener implements android.view.View.OnClickListener {
	final ProfileStats owner;
	GoDeleteFreaksClickListener(ProfileStats profilestats) { 
		owner = profilestats; 
	}
			@Override
		public void onClick(View v) {
			Intent i = new Intent(owner.profileView, DeleteFreaks.class);
			i.putExtra("deletableFreaks", owner.ratings.getDeletableFreaks());
			owner.profileView.startActivityForResult(i, 1001);
			App.deviceInfo.put("Action", owner.profileView.getPageName() + ".GoDeleteFreaks");
			owner.profileView.trackEvent(owner.profileView.getPageName() + ".GoDeleteFreaks", App.deviceInfo);

		}
}
