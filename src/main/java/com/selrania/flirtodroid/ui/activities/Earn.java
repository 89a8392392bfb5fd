/*
 * Web page screen that, once the user is signed in, loads the earn-points panel with the user's
 * picture URI, or closes straight away if the profile has no picture.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;

import com.selrania.R;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

public class Earn extends BaseWebView {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final String getTrackingName() {
		return "WalletOpened.EarnFlirtPoints";
	}

	@Override
	protected final void onPageEvent(final String eventName) {
	}

	@Override
	public final void onSignedInStart() {
		super.onSignedInStart();
		
		final UberProfile myProfile = SharedData.getInstance().getMyProfile();
		
		// Without a picture URI there is nothing to pass to loadWebPage, so the activity closes.
		if (myProfile.getPictureUri() == null) {
			finish();
		} else {
			loadWebPage(getString(R.string.global_panel_earn_fp), myProfile.getPictureUri().toString());
		}
	}
}
