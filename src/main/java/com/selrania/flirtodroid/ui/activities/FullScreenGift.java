/*
 * Shows one gift's image full screen. onCreate reads the gift id from the intent, shows progress
 * and starts a GiftLoadTask. The task reports back through onGiftLoaded or onError. On success the
 * gift's best splash URL goes into the animated GIF view. This activity is set as that view's
 * Resettable listener, so the view can later call reset to hide the progress bar. The animation is
 * paused and resumed along with the activity.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.tasks.GiftListener;
import com.selrania.flirtodroid.tasks.GiftLoadTask;
import com.selrania.flirtodroid.ui.widgets.AnimatedGifView;
import com.selrania.flirtodroid.ui.widgets.Resettable;

public class FullScreenGift extends Base implements GiftListener, Resettable {

	@Override
	public final void onError(final Exception ex) {
		showError(ex);
	}

	@Override
	public final void onGiftLoaded(final Gift gift) {
		// Hide the spinner before handing the URL to the view, since the image itself may take
		// longer to appear.
		setProgressVisible(false);
		final AnimatedGifView gifView = (AnimatedGifView) findViewById(ViewIds.imageViewGiftImage);
		// Register before setUrl so the view can already call reset while it loads this URL.
		gifView.setListener(this);
		gifView.setUrl(gift.getBestSplashUrl(), true);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_full_screen_gift);

		// -1 is the marker for a missing extra, so a launch without a gift id closes the screen at
		// once.
		final long giftId = getIntent().getLongExtra("com.selrania.flirtodroid.intent.extra.giftid", -1);
		if (giftId == -1) {
			finish();
		} else {
			setProgressVisible(true);
			new GiftLoadTask(this, giftId).execute();
			// The same shared deviceInfo map is changed here and passed with the event, so its
			// "Action" key holds the last page action that was tracked.
			App.deviceInfo.put("Action", getPageName()+".Open");
			trackEvent(getPageName()+".Open", App.deviceInfo);
		}
	}

	@Override
	public final String getPageName() {
		final Intent intent = getIntent();
		// The "isme" extra picks the page name, for example "MyProfile.FullScreenGift" when true
		// and "Profile.FullScreenGift" when it is absent or false.
		return intent.getBooleanExtra("com.selrania.flirtodroid.intent.extra.isme", false) ? "MyProfile.FullScreenGift" : "Profile.FullScreenGift";
	}

	/**
	 * The empty body makes single-argument trackEvent calls on this activity do nothing. The
	 * two-argument call in onCreate still runs.
	 */
	@Override
	protected final void trackEvent(String name) {	}

	@Override
	protected void onPause() {
		((AnimatedGifView) findViewById(ViewIds.imageViewGiftImage)).pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		((AnimatedGifView) findViewById(ViewIds.imageViewGiftImage)).resume();
		super.onResume();
	}

	@Override
	public final void reset() {
		((ProgressBar) findViewById(ViewIds.progress_bar)).setVisibility(View.GONE);
	}
}
