package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.AnimatedGifView;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts a profile has received, from the stats tab; a tap opens the gift full screen.
 */
public class ProfileGifts extends Base {

	/** Every gift image shown, filled by GiftAdapter, so the animations stop with the screen. */
	final List<AnimatedGifView> imageViews = new ArrayList<AnimatedGifView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_profile_gifts);
		setTitle(ResourceIds.stats_gifts_title);

		// The profile was cached when the stats tab showed it; without it there is nothing to list.
		UberProfile profile = SharedData.getInstance().getProfile(getIntent().getLongExtra("profileId", 0),
				ProfileSize.Uber);
		if (profile == null) {
			finish();
			return;
		}

		ListView list = (ListView) findViewById(ViewIds.list);
		list.setAdapter(new GiftAdapter(this, profile.getAccessories()));
		// The profile is handed to the click listener along with the tapped row.
		list.setOnItemClickListener(new GiftItemClickListener(this, profile));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GiftAdapter adds views as rows are built, so only views created so far are resumed.
		for (AnimatedGifView view : imageViews) {
			view.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paused after super.onPause, so the animations stop whenever the screen leaves the
		// foreground.
		for (AnimatedGifView view : imageViews) {
			view.pause();
		}
	}
}
