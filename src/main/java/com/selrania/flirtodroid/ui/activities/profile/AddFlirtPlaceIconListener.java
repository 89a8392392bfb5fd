/*
 * Opens AddOrShowFlirtPlace for the held profile when the add icon in a flirt-place row is tapped,
 * then logs a tracking event. MainProfileView sets it on the row's image, while
 * AddFlirtPlaceListener does the same job for the whole row.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.activities.AddOrShowFlirtPlace;

final class AddFlirtPlaceIconListener implements android.view.View.OnClickListener {

	final MainProfileView view;
	private final UberProfile profile;

	AddFlirtPlaceIconListener(MainProfileView profileview, UberProfile u) {

		view = profileview;
		profile = u;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(view.profileView, AddOrShowFlirtPlace.class);
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_PROFILE_ID", profile.getId());
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 3001 is the request code that MainProfileView.onActivityResult checks before it redraws
		// the flirt-place rows.
		view.profileView.startActivityForResult(i, 3001);

		App.deviceInfo.put("Action", view.profileView.getPageName() + ".Place.Add");
		view.profileView.trackEvent(view.profileView.getPageName() + ".Place.Add", App.deviceInfo);

	}
}
