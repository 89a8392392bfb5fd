/*
 * Opens AddOrShowFlirtPlace for the held profile when the trailing add row of the flirt-place list
 * is tapped, then logs a tracking event. Its body matches AddFlirtPlaceIconListener, which
 * MainProfileView sets on the same row's image.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.activities.AddOrShowFlirtPlace;

final class AddFlirtPlaceListener implements android.view.View.OnClickListener {

	final MainProfileView view;
	private final UberProfile profile;

	AddFlirtPlaceListener(MainProfileView profileview, UberProfile u) {

		view = profileview;
		profile = u;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(view.profileView, AddOrShowFlirtPlace.class);
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_PROFILE_ID", profile.getId());
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		view.profileView.startActivityForResult(i, 3001);

		// The action name is written into the shared App.deviceInfo map before trackEvent sends
		// that same map.
		App.deviceInfo.put("Action", view.profileView.getPageName() + ".Place.Add");
		view.profileView.trackEvent(view.profileView.getPageName() + ".Place.Add", App.deviceInfo);

	}
}
